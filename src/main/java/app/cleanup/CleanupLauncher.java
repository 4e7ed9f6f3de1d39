/*
 * On request success, builds a CleanTaskManager for the international region with the application
 * context and passes it to the callback's setManager. On failure, it calls the callback's start
 * instead and builds no manager.
 */
package app.cleanup;

import android.app.Application;
import android.content.Context;

import app.config.Region;
import app.request.RequestCallback;

public final class CleanupLauncher extends RequestCallback {

    public final Context appContext;

    public final Region region;

    public final TaskCallback callback;

    public CleanupLauncher(Application app, TaskCallback callback) {
        this.region = Region.INTL;
        this.appContext = app;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // With a null context nothing happens: neither setManager nor start is called.
        if (this.appContext != null) {
            CleanTaskManager manager = new CleanTaskManager(this.appContext.getApplicationContext(), this.region);
            this.callback.setManager(manager);
        }
    }

    @Override
    public final void onFailure(int code) {
        this.callback.start();
    }
}
