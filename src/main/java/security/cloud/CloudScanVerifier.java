/*
 * Checks that the host app's API key, read from its manifest meta-data, is accepted by a remote
 * verify service, and caches how long a success stays valid. verifyApiKey reads the expiry stored
 * in shared preferences. Once that time has passed, it posts the package name with the key in a
 * header. A 200 reply sets a new expiry from the Cache-Control header, so calls made before that
 * time return true with no request.
 */
package security.cloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class CloudScanVerifier
{
  public static String getApiKey(Context context)
  {
    try
    {
      // 128 is PackageManager.GET_META_DATA, and without it metaData is null. A missing entry
      // yields null, and a null metaData bundle is caught below, so an empty key is returned.
      String apiKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128).metaData.getString("com.lorlebex.ApiKey");
      return apiKey;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      Log.e("TL", "Failed to load meta-data, NameNotFound: " + e.getMessage());
    }
    catch (NullPointerException e)
    {
      Log.e("TL", "Failed to load meta-data, NullPointer: " + e.getMessage());
    }
    return "";
  }
  
  // Returns true while the cached verification has not expired, otherwise asks the server (several attempts).
  public static boolean verifyApiKey(Context context)
  {
    // The loop runs while the counter is at least zero, so up to four requests are made. A non-200
    // reply or any exception moves on to the next attempt.
    int attempts = 3;
    while (attempts >= 0)
    {
      attempts--;
      try
      {
        // Both values are in seconds since the epoch, and the default of 0 means the first call
        // always contacts the server.
        Long expireAt = context.getSharedPreferences("lorlebex_cloudscan_sdk_shared_pref", 0).getLong("key_expire", 0L);
        Long now = Long.valueOf(System.currentTimeMillis() / 1000L);
        if (now.longValue() >= expireAt.longValue())
        {
          URL url = new URL(new StringBuilder().append("https://sla-intl.lorlebex.com/").append("verify").toString());
          url.toString();
          HttpURLConnection connection = (HttpURLConnection)url.openConnection();
          String apiKey = getApiKey(context);
          String packageName = context.getPackageName();
          connection.setRequestMethod("POST");
          connection.setRequestProperty("Content-Type", "application/json");
          connection.setRequestProperty("Accept", "application/json");
          connection.setRequestProperty("X-TL-APIKEY", apiKey);
          connection.setConnectTimeout(30000);
          connection.setReadTimeout(30000);
          JSONObject body = new JSONObject();
          body.put("host_pkg_name", packageName);
          body.put("function", "wifi");
          body.toString();
          Writer writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
          writer.write(body.toString());
          writer.close();
          if (connection.getResponseCode() == 200)
          {
            String cacheControl = connection.getHeaderField("Cache-Control");
            if (cacheControl.contains("="))
            {
              // For "max-age=300" the second part is 300, so the expiry becomes now plus 300
              // seconds. A header with no "=" still counts as success but stores nothing.
              String[] parts = cacheControl.split("=");
              int maxAge = Integer.valueOf(parts[1]).intValue();
              long newExpireAt = Long.valueOf(Long.valueOf(maxAge).longValue() + System.currentTimeMillis() / 1000L).longValue();
              SharedPreferences.Editor editor = context.getSharedPreferences("lorlebex_cloudscan_sdk_shared_pref", 0).edit();
              editor.putLong("key_expire", newExpireAt);
              editor.commit();
            }
            return true;
          }
          continue;
        }
        return true;
      }
      catch (Exception e)
      {
        e.printStackTrace();
        Log.w("TL", "Verify API key error:" + e.getMessage());
      }
    }
    return false;
  }
}
