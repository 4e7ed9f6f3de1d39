package app.scan;

import android.content.Context;

import app.cachedb.DatabaseScanTask;
import app.cleanup.ScanListener;

/**
 * The deep scan's search for residual folders.
 */
public final class ResidualScanTask extends DatabaseScanTask {

    public ResidualScanTask(Context context, ScanListener listener) {
        super(listener);
    }
}
