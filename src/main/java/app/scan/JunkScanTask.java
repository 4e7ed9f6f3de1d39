package app.scan;

import android.content.Context;

import app.junkfile.JunkFileScanTask;
import app.cleanup.ScanListener;

/**
 * The deep scan's search for .apk, .log and .tmp files.
 */
public final class JunkScanTask extends JunkFileScanTask {

    public JunkScanTask(Context context, ScanListener listener) {
        super(listener, "");
    }
}
