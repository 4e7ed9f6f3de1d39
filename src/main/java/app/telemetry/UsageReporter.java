/*
 * Keeps in-memory usage counters per category and action and posts them as JSON over HTTP.
 * CountTask and ErrorTask update counters through getCounters while synchronized on the single
 * instance. sendReport, synchronized on the same instance, builds the payload and calls
 * sendPayload. Until the server returns an id, each report carries app and device details with MD5
 * hashes of each; afterwards only that id is sent. A successful post resets the counters and count
 * and cancels the flush timer.
 */
package app.telemetry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.util2.MiscUtils;

import org.json.simple.JSONObject;
import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Timer;

//------------------------------------------//
public final class UsageReporter {

    public static final UsageReporter instance = new UsageReporter();
    /**
     * Total at which CountTask sends an early report. It doubles each time it is reached, so early
     * reports fall at 1, 2, 4, 8 and so on.
     */
    public long nextReport = 1;
    /**
     * Counts since the last successful report. sendReport does nothing while this is zero.
     */
    public long count = 0;
    public String clientId = null;

    public Context context = null;
    public Timer timer = null;
    /**
     * Holds the server's block flag from the most recent response that carried one.
     */
    public boolean blocked = false;
    public JSONObject data = null;

    public UsageReporter() {
        super();
        this.data = new JSONObject();
    }

    /**
     * Hex MD5 of the input bytes in the platform default charset. It is left-padded with zeros to
     * 32 characters because BigInteger drops leading zero digits. Example: a digest whose first
     * byte is 0x0a renders as 31 digits and gets one zero prepended.
     */
    public static String md5(final String input) {
        MessageDigest md;

        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            md = null;
        }
        md.reset();
        md.update(input.getBytes());
        byte[] bytes = md.digest();
        BigInteger bi = new BigInteger(1, bytes);
        String clearString = bi.toString(16);

        while (clearString.length() < 32) {
            clearString = "0" + clearString;
        }
        return clearString;
    }

    /**
     * Creates missing levels on demand, so callers can increment without checks. A new action
     * starts with count and error both 0L. The returned object is the live one stored in data.
     */
    public final JSONObject getCounters(String category, String action) {
        if (!this.data.containsKey(category)) {
            this.data.put(category, (JSONObject) new JSONObject());
        }

        JSONObject categories = (JSONObject) this.data.get(category);
        if (!categories.containsKey(action)) {
            JSONObject actionCounters = new JSONObject();
            actionCounters.put("count", 0L);
            actionCounters.put("error", 0L);
            categories.put(action, (JSONObject) actionCounters);
        }

        return (JSONObject) categories.get(action);
    }

    /**
     * Returns true only for HTTP 200 with a body that parses as a JSON object. Any other status,
     * I/O error, parse error or cast failure returns false.
     */
    public final boolean sendPayload(String data) {
        HttpURLConnection con = null;

        try {
            URL url = new URL("https://keys.reporting.example/api/entries");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/json");
            con.setDoOutput(true);

            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            wr.write(data.getBytes("UTF-8"));
            wr.close();

            int responseCode = con.getResponseCode();
            if (responseCode != 200) {
                throw new RuntimeException();
            }

            InputStream in = con.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
                // Lines are rejoined with carriage returns, which the JSON parser treats as
                // whitespace.
                response.append('\r');
            }
            reader.close();
            JSONObject responseData =
                    (JSONObject) new JSONParser().parse(response.toString(), (ContainerFactory) null);
            // The first id received is kept, and later responses do not replace it.
            if (this.clientId == null) {
                this.clientId = (String) responseData.get("id");
            }

            if (responseData.get("block") != null) {
                this.blocked = (Boolean) responseData.get("block");
            }

            // reporting successful
            return true;

        } catch (Exception e) {
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }

    /**
     * Synchronized on the instance, so counts cannot change while the payload is built or the
     * state is reset.
     */
    public final synchronized void sendReport() {
        if (this.count == 0) {
            return;
        }

        long versionCode = -1;
        String versionName = "";
        PackageInfo packageInfo = null;
        JSONObject data = new JSONObject();

        // With no server id yet, the app and device are described in full. A missing package
        // leaves versionCode at -1 and versionName empty, and both still feed the app hash.
        if (this.clientId == null) {
            try {
                packageInfo =
                        this.context
                                .getPackageManager()
                                .getPackageInfo(this.context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException exc) {
            }

            if (packageInfo != null) {
                versionName = packageInfo.versionName;
                versionCode = packageInfo.versionCode;
            }

            JSONObject app = new JSONObject();
            app.put("className", this.context.getApplicationInfo().className);
            app.put("packageName", this.context.getPackageName());
            app.put("versionCode", versionCode);
            app.put("versionName", versionName);
            String appHash =
                    md5(
                            this.context.getApplicationInfo().className
                                    + this.context.getPackageName()
                                    + versionCode
                                    + versionName);

            JSONObject client = new JSONObject();
            ////---------------------------------------------------//
            client.put("device", Build.DEVICE);
            client.put("model", Build.MODEL);
            client.put("os", System.getProperty("os.name"));
            client.put("os_version", System.getProperty("os.version"));
            client.put("product", Build.PRODUCT);
            client.put("sdk_version", Build.VERSION.SDK_INT);
            client.put("serial", Build.SERIAL);

            String clientHash =
                    md5(
                            Build.DEVICE
                                    + Build.MODEL
                                    + System.getProperty("os.name")
                                    + System.getProperty("os.version")
                                    + Build.PRODUCT
                                    + Build.VERSION.SDK_INT
                                    + Build.SERIAL);

            ////---------------------------------------------------//
            data.put("appHash", appHash);
            data.put("clientHash", clientHash);
            data.put("app", app);
            data.put("client", client);

        } else {
            data.put("id", this.clientId);
        }

        // Included in every report whenever a license key is set.
        if (MiscUtils.licenseKey != null) {
            data.put("appKey", MiscUtils.licenseKey);
        }
        data.put("data", this.data);
        data.put("platform", "Android");
        data.put("libraryVersion", "2.20.0");

        String json = data.toJSONString();
        // On failure the counters, count and timer are all kept, so the next report still includes
        // everything counted.
        if (this.sendPayload(json)) {
            this.data = new JSONObject();
            this.count = 0;
            this.timer.cancel();
            // A null timer lets the next CountTask schedule a fresh flush.
            this.timer = null;
        }
    }
}
