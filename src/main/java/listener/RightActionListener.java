package listener;

import android.content.Intent;
import android.view.View;

import com.elletor.quickforce.appmodule.activity.NotifySplashActivity;
import com.elletor.quickforce.wifiscanmodule.activity.NewWifiActivity;

/** "Check" on the new Wi-Fi reminder: closes it and opens the Wi-Fi scan through the splash. */
public final class RightActionListener implements View.OnClickListener {
    public final NewWifiActivity activity;

    public RightActionListener(NewWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismiss();
        Intent intent = new Intent(activity, NotifySplashActivity.class);
        intent.setAction("ACTION_WIFI");
        intent.putExtra("come_from", "wifi_notice");
        intent.putExtra("come_start_time", System.currentTimeMillis());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
