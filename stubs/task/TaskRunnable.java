// Stand-in for the cleanup SDK (com.cloud.cleanjunksdk): its init request, which here needs no
// server and always succeeds. The callbacks run on the main thread, where the scans start their
// timers and animations.
package task;

import android.os.Handler;
import android.os.Looper;

public final class TaskRunnable implements Runnable {
    public final TaskConfig config;

    public TaskRunnable(TaskConfig config) {
        this.config = config;
    }

    @Override
    public void run() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (config.launcher != null) {
                config.launcher.onSuccess();
            }
            if (config.callback != null) {
                config.callback.onSuccess();
            }
        });
    }
}
