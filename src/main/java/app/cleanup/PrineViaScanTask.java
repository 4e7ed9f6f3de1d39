/*
 * On request success, starts the duplicate scan on the thread pool with the given listener and a
 * threshold of 14, keeping the task in manager.pictureTask; a failed request starts nothing.
 */
package app.cleanup;

import android.os.AsyncTask;

import app.dedupe.DuplicateScanTask;
import app.request.RequestCallback;
import app.util2.MiscUtils;

public final class PrineViaScanTask extends RequestCallback {
    public final CleanTaskManager manager;
    public final ProgressListener listener;
    public final int threshold;

    public PrineViaScanTask(CleanTaskManager manager, ProgressListener listener) {
        super();
        this.manager = manager;
        this.listener = listener;
        this.threshold = 14;
    }

    @Override
    public final void onSuccess() {
        CleanTaskManager manager = this.manager;
        ProgressListener listener = this.listener;
        // Reset before the scan task is created, so the task sees the reset value from its start.
        MiscUtils.emptyText = "";
        manager.pictureTask = new DuplicateScanTask(listener, this.threshold);
        manager.pictureTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onFailure(int code) {

    }
}
