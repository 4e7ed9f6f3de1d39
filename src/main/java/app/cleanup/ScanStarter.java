/*
 * Starts a cleanup scan once a request succeeds. It records the listener in the CleanTaskManager,
 * calls onStart, and launches one or more scan tasks on AsyncTask's thread pool with the
 * application context stored in CleanTaskManager.appContext. It then arms the manager's timeout so
 * that tasks still running after it are cancelled. The type field picks the scan: 1 to 12 each
 * start a single task, while 0 prepares the asset database and starts the full set. A failed
 * request skips all of this and reports onFinish.
 */
package app.cleanup;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.applist.AccessHelper;
import app.applist.StateForwarder;
import app.cache2.DbHelper;
import app.cache2.ResourceScanTask;
import app.cachedb.DatabaseScanTask;
import app.junkfile.JunkFileScanTask;
import app.request.RequestCallback;
import app.scan.AdScanTask;
import app.scan.FileScanTask;
import app.scan.JunkScanTask;
import app.scan.PackageScanTask;
import app.scan.ResidualScanTask;
import app.scan.TmpScanTask;
import app.video.scan.VideoScanTask;

public final class ScanStarter extends RequestCallback {
    public final CleanTaskManager manager;
    public final int type;
    public final ScanListener listener;

    /**
     * The constructor fixes type at 0, so a starter built here runs the full scan branch; the
     * StateForwarder is stored as the ScanListener that every task reports to.
     */
    public ScanStarter(CleanTaskManager manager, StateForwarder listener) {
        super();
        this.manager = manager;
        this.type = 0;
        this.listener = listener;
    }

    @Override
    public final void onSuccess() {
        // Each single-task branch keeps the same order: it sets manager.listener first so the
        // timeout's onTimeout reaches this listener, calls onStart before any result can arrive,
        // executes the task, and then arms the timer. The task goes into its own manager field
        // because the timeout cancels only tasks it can reach through those fields.
        if (this.type == 1) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            // Among the single branches, only this package scan gets manager.lock, the same lock
            // the full scan passes to its package task.
            manager.packageTask = new PackageScanTask(CleanTaskManager.appContext.getApplicationContext(), manager.lock, listener);
            manager.packageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            // Arming the timer after execute means the timeoutMillis window counts from the task's
            // start; a later startTimeout call restarts it.
            manager.startTimeout();
        }
        if (this.type == 2) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.logTask = new DatabaseScanTask(listener);
            manager.logTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 3) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            // Branches 3, 4 and 5 all store into apkTask and differ only in the extension passed:
            // .apk, .log or .tmp. Starting one replaces the reference to an earlier one, so the
            // timeout can cancel only the latest.
            manager.apkTask = new JunkFileScanTask(listener, ".apk");
            manager.apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 4) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.apkTask = new JunkFileScanTask(listener, ".log");
            manager.apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 5) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.apkTask = new JunkFileScanTask(listener, ".tmp");
            manager.apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 6) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.cacheTask = new ResourceScanTask(listener);
            manager.cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 7) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.tmpTask = new TmpScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 8) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.fileTask = new FileScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 9) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.memoryTask = new VideoScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.memoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 10) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.adTask = new AdScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }

        if (this.type == 11) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.junkTask = new JunkScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.junkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }
        if (this.type == 12) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;
            manager.listener = listener;
            listener.onStart();
            manager.residualTask = new ResidualScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
            manager.residualTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            manager.startTimeout();
        }


        // Full scan: unlike the single branches, it needs the asset database copied before any
        // task starts, and it arms one timer for all of its tasks together.
        if (this.type == 0) {
            CleanTaskManager manager = this.manager;
            ScanListener listener = this.listener;

            manager.listener = listener;
            listener.onStart();
            try {

                Context context = CleanTaskManager.appContext;
                // With no context, no task starts and no timer is armed, although the listener has
                // already had onStart.
                if (context != null) {
                    // A missing storage permission only logs a warning; the scan goes ahead
                    // anyway.
                    if (!AccessHelper.hasStoragePermission(context))
                        Log.w("TL", "checkCleanApiCall No SD card access");

                    // the database is prepared with up to three attempts
                    int attempts = 0;
                    boolean ready = false;
                    // Example: if the first copy returns false and the second returns true,
                    // attempts ends at 1 and ready is true after two copies. Three false returns
                    // leave attempts at 3 and ready false, which ends the loop.
                    while (attempts < 3 && !ready) {
                        // The copy runs under DbHelper.LOCK so it is serialized with other holders
                        // of that lock. The loop stops as soon as a copy returns true.
                        synchronized (DbHelper.LOCK) {
                            ready = DbHelper.copyAssetDir(context);
                        }
                        if (!ready) {
                            attempts++;
                        }
                    }

                    // These four tasks run on every full scan, and the package scan also gets the
                    // manager's lock.
                    if (ready) {
                        manager.cacheTask = new ResourceScanTask(listener);
                        manager.cacheTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        manager.apkTask = new JunkFileScanTask(listener, "");
                        manager.apkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        manager.logTask = new DatabaseScanTask(listener);
                        manager.logTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        manager.packageTask = new PackageScanTask(CleanTaskManager.appContext.getApplicationContext(), manager.lock, listener);
                        manager.packageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                        // deepScan defaults to false, so these six extra tasks run only when a
                        // caller has set it before the request succeeds.
                        if (manager.deepScan) {
                            manager.residualTask = new ResidualScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.residualTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            manager.tmpTask = new TmpScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.tmpTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            manager.fileTask = new FileScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.fileTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            manager.junkTask = new JunkScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.junkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            manager.adTask = new AdScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.adTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            manager.memoryTask = new VideoScanTask(CleanTaskManager.appContext.getApplicationContext(), listener);
                            manager.memoryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        }
                        // Armed once, after every task of this scan has been started, so a single
                        // timer covers them all.
                        manager.startTimeout();
                    } else {
                        new Throwable(String.valueOf(12));
                        // After three failed copies no task starts and no timer is armed; onFinish
                        // is sent so the listener still sees the scan end.
                        listener.onFinish();
                    }
                } else {
                    AccessHelper.hasStoragePermission(context);
                }
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    @Override
    public final void onFailure(int code) {
        // A failed request starts no task, and onFinish is sent without a preceding onStart.
        new Throwable(String.valueOf(code));
        this.listener.onFinish();
    }
}
