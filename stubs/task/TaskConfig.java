// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): the settings of its init request.
package task;

import android.content.Context;

import app.config.Region;
import app.request.RequestCallback;

public final class TaskConfig {
    public final Context context;
    public final Region region;
    public RequestCallback callback;
    public RequestCallback launcher;

    public TaskConfig(Context context, Region region) {
        this.context = context;
        this.region = region;
    }
}
