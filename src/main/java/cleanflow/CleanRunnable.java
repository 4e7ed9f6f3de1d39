package cleanflow;

import app.files.FileSizes;
import com.elletor.quickforce.cleanmodule.activity.CleanActivity;

import java.io.File;
import java.util.HashSet;

/**
 * Deletes the selected files and folders off the main thread and counts the bytes freed.
 */
public final class CleanRunnable implements Runnable {
    public final CleanActivity activity;
    public final HashSet<String> paths;

    public CleanRunnable(CleanActivity activity, HashSet<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        for (String path : paths) {
            // A group row has no path of its own.
            if (path == null) {
                continue;
            }
            File file = new File(path);
            long before = FileSizes.sizeOf(file);
            activity.deleteRecursive(file);
            activity.cleanedSize += before - (file.exists() ? FileSizes.sizeOf(file) : 0);
        }
    }
}
