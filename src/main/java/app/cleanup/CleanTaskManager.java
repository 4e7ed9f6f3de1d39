/*
 * Holds the shared state of one cleanup session: a reference to each scan task it may run, the
 * listener those tasks report to, the deep-scan switch and a lock handed to the package scan.
 * Starter classes fill in the task fields and the listener, then call startTimeout. Once
 * timeoutMillis passes, that timer cancels whichever tracked tasks are still running and tells the
 * listener through onTimeout.
 */
package app.cleanup;

import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;

import app.cache2.ResourceScanTask;
import app.cachedb.DatabaseScanTask;
import app.config.Region;
import app.dedupe.DuplicateScanTask;
import app.junkfile.JunkFileScanTask;
import app.scan.AdScanTask;
import app.scan.FileScanTask;
import app.scan.JunkScanTask;
import app.scan.PackageScanTask;
import app.scan.ResidualScanTask;
import app.scan.TmpScanTask;
import app.video.scan.VideoScanTask;
import app.sync.ScanLock;

public final class CleanTaskManager implements ScanSessionBase {
    /**
     * Static, so each new manager replaces it; ScanStarter reads it from here to give the scan
     * tasks an application context.
     */
    public static Context appContext;
    public app.bigfile.scan.BigFileScanTask picTask;
    public JunkScanTask junkTask;
    public FileScanTask fileTask;
    public TmpScanTask tmpTask;
    public ResidualScanTask residualTask;
    public ResourceScanTask cacheTask;
    public PackageScanTask packageTask;
    public JunkFileScanTask apkTask;
    public DatabaseScanTask logTask;

    public VideoScanTask memoryTask;
    public AdScanTask adTask;
    public DuplicateScanTask pictureTask;

    public ScanListener listener;
    /**
     * Set by BigFileScanTask just before it starts the big-file scan with it.
     */
    public ScanCallback currentCallback;

    /**
     * When false, ScanStarter's full scan starts only its four base tasks; true adds six more.
     */
    public boolean deepScan = false;
    public final Region region;

    public final ScanLock lock;
    public CountDownTimer timeoutTimer;
    /**
     * 60000 ms, so a session times out one minute after the latest startTimeout call.
     */
    public int timeoutMillis = 60000;
    public CleanTaskManager(Context context, Region region) {
        this.lock = new ScanLock();
        appContext = context;
        this.region = region;
    }

        public final void startTimeout() {
        int time = this.timeoutMillis;
        try {
            // Cancelling the previous timer makes each call restart the window rather than leave
            // two timers running; any exception from cancel is ignored.
            if (this.timeoutTimer != null) {
                this.timeoutTimer.cancel();
            }
        } catch (Exception e) {
        }
        this.timeoutTimer = new CountDownTimer((long) time, (long) time) {

            @Override
            public final void onFinish() {
                // Only tasks whose status is still RUNNING are cancelled, and tasks that have
                // already finished are left alone; cancel(true) also interrupts the worker thread.
                if (cacheTask != null && cacheTask.getStatus() == AsyncTask.Status.RUNNING) {
                    cacheTask.quiet = true;
                    cacheTask.cancel(true);
                }
                if (apkTask != null && apkTask.getStatus() == AsyncTask.Status.RUNNING) {
                    apkTask.stopped = true;
                    apkTask.cancel(true);
                }
                if (logTask != null && logTask.getStatus() == AsyncTask.Status.RUNNING) {
                    if (logTask.database != null) {
                        logTask.database.isOpen();
                    }
                    logTask.cancel(true);
                }
                if (tmpTask != null && tmpTask.getStatus() == AsyncTask.Status.RUNNING) {
                    tmpTask.cancel(true);
                }
                if (junkTask != null && junkTask.getStatus() == AsyncTask.Status.RUNNING) {
                    junkTask.cancel(true);
                }
               if (residualTask != null && residualTask.getStatus() == AsyncTask.Status.RUNNING) {
                    residualTask.cancel(true);
                }
                if (adTask != null && adTask.getStatus() == AsyncTask.Status.RUNNING) {
                    adTask.cancel(true);
                }
                if (memoryTask != null && memoryTask.getStatus() == AsyncTask.Status.RUNNING) {
                    memoryTask.cancel(true);
                }
                if (packageTask != null && packageTask.getStatus() == AsyncTask.Status.RUNNING) {
                    packageTask.cancel(true);
                }
                // The listener is cleared after onTimeout, so it gets that call at most once until
                // a starter sets a listener again.
                if (listener != null) {
                    listener.onTimeout();
                    listener = null;
                }
            }

            @Override
            public final void onTick(long millisUntilFinished) {
            }
        }.start();
    }



}
