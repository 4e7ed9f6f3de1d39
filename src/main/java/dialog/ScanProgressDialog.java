package dialog;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.phone.manager.clean.security.R;

/**
 * Asks before an online scan (of the Wi-Fi network, or of files) and reports the answer through
 * its callback.
 */
public final class ScanProgressDialog {

    public interface Callback {
        void onAccept();

        void onRefuse();
    }

    /** True for the Wi-Fi scan, false for the file scan: picks the title and the message. */
    public boolean launchedFromScan = false;
    private final Activity activity;
    private final Callback callback;
    private AlertDialog dialog;

    public ScanProgressDialog(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(launchedFromScan ? R.string.wifi_security : R.string.file_security)
                .setMessage(launchedFromScan ? R.string.scan_warning_wifi : R.string.scan_warning_file)
                .setCancelable(false)
                .setPositiveButton(R.string.scan_accept, (d, which) -> callback.onAccept())
                .setNegativeButton(R.string.scan_refuse, (d, which) -> callback.onRefuse())
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
