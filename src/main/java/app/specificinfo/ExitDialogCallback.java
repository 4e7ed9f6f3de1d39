/*
 * Answers the exit confirmation on the scan screen: cancelling only closes the dialog, while
 * confirming closes it, stops the shared scan and finishes the activity.
 */
package app.specificinfo;

import com.elletor.quickforce.cleanspecificmodule.activity.SpecificInfoActivity;

import app.events.ConfirmCallback;

import ui.dialog.ExitDialog;

import java.util.concurrent.ExecutorService;

import app.scan.ScanCache;
import app.scan.Singletons;

import media.cache.CacheScanner;

public final class ExitDialogCallback implements ConfirmCallback {
    public final SpecificInfoActivity activity;
    public final ExitDialog dialog;

    public ExitDialogCallback(SpecificInfoActivity specificInfoActivity, ExitDialog exitDialog) {
        this.activity = specificInfoActivity;
        this.dialog = exitDialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        this.dialog.dismiss();
        // Stop the running scan before leaving the screen
        ScanCache scanCache = Singletons.DefaultInstanceHolder.instance;
        ExecutorService executorService = scanCache.executor;
        if (executorService != null) {
            CacheScanner cacheScanner = scanCache.currentTask;
            if (cacheScanner != null) {
                // Clearing the current task's callback first leaves it nothing to report to once
                // the screen is gone.
                cacheScanner.callback = null;
            }
            // shutdown stops new tasks from being accepted but does not interrupt one already
            // running; if there is no executor, nothing is stopped and the activity still
            // finishes.
            executorService.shutdown();
        }
        this.activity.finish();
    }
}
