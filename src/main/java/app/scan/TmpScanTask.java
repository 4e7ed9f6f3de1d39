package app.scan;

import android.content.Context;

import app.junkfile.JunkFileScanTask;
import app.cleanup.ScanListener;

/**
 * The deep scan's search for .tmp files.
 */
public final class TmpScanTask extends JunkFileScanTask {

    public TmpScanTask(Context context, ScanListener listener) {
        super(listener, ".tmp");
    }
}
