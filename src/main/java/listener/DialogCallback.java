package listener;

import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity;

import dialog.ScanProgressDialog;

/**
 * The Wi-Fi scan's answer to the online-scan dialog: accepted, the scan starts; refused, the
 * screen closes.
 */
public final class DialogCallback implements ScanProgressDialog.Callback {
    public final WifiSecurityActivity activity;

    public DialogCallback(WifiSecurityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        activity.startScan();
    }

    @Override
    public void onRefuse() {
        activity.finish();
    }
}
