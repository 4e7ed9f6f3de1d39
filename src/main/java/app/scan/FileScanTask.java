package app.scan;

import android.content.Context;

import app.junkfile.JunkFileScanTask;
import app.cleanup.ScanListener;

/**
 * The deep scan's search for .log files.
 */
public final class FileScanTask extends JunkFileScanTask {

    public FileScanTask(Context context, ScanListener listener) {
        super(listener, ".log");
    }
}
