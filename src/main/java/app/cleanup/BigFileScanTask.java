/*
 * On request success, hands the callback to the manager and starts the big-file scan with it,
 * keeping the task in manager.picTask; a failed request starts nothing.
 */
package app.cleanup;

import android.os.AsyncTask;

import app.request.RequestCallback;

public final class BigFileScanTask extends RequestCallback {
    public final CleanTaskManager manager;
    public final ScanCallback callback;

    public BigFileScanTask(CleanTaskManager manager, ScanCallback callback) {
        super();
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        CleanTaskManager manager = this.manager;

        ScanCallback callback = this.callback;
        manager.currentCallback = callback;
        manager.picTask = new app.bigfile.scan.BigFileScanTask(manager.currentCallback);
        // The thread pool executor lets this scan run beside other scans instead of waiting behind
        // them on AsyncTask's serial default executor.
        manager.picTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    @Override
    public final void onFailure(int code) {

    }
}
