package listener;

import android.view.View;

import com.elletor.quickforce.wifiscanmodule.activity.NewWifiActivity;

/** "Later" on the new Wi-Fi reminder: closes it. */
public final class LeftActionListener implements View.OnClickListener {
    public final NewWifiActivity activity;

    public LeftActionListener(NewWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.dismiss();
    }
}
