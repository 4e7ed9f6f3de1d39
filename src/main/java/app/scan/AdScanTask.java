package app.scan;

import android.content.Context;

import app.cache2.ResourceScanTask;
import app.cleanup.ScanListener;

/**
 * The deep scan's search for ad folders.
 */
public final class AdScanTask extends ResourceScanTask {

    public AdScanTask(Context context, ScanListener listener) {
        super(listener);
    }
}
