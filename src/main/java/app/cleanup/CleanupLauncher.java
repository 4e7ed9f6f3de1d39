package app.cleanup;

import android.app.Application;
import android.content.Context;

import app.applist.CleanupClient;
import app.config.Region;

public final class CleanupLauncher extends android.support.v4.media.a_2 {

    public final Context appContext;

    public final Region region;

    public final TaskCallback callback;

    /**
     * The region is always INTL, whatever the caller passes.
     */
    public CleanupLauncher(Application app, CleanupClient.ManagerCallback callback) {
        this.region = Region.INTL;
        this.appContext = app;
        this.callback = callback;
    }

    /**
     * Without a context, no manager is created and setManager is never called.
     */
    @Override
    public final void a() {
        if (this.appContext != null) {
            CleanTaskManager manager = new CleanTaskManager(this.appContext.getApplicationContext(), this.region);
            this.callback.setManager(manager);
        }
    }

    @Override
    public final void b(int code) {
        this.callback.start();
    }
}
