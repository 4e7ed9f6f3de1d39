package app.files;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import app.cleanup.CleanTaskManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The roots of the mounted storage volumes, the primary one first.
 */
public final class StorageVolumes {

    public ArrayList<String> getStoragePaths() {
        ArrayList<String> paths = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getPath());
        }
        Context context = CleanTaskManager.appContext;
        if (context != null && Build.VERSION.SDK_INT >= 30) {
            StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            for (StorageVolume volume : manager.getStorageVolumes()) {
                File dir = volume.getDirectory();
                if (!volume.isPrimary() && dir != null && Environment.MEDIA_MOUNTED.equals(volume.getState())) {
                    paths.add(dir.getPath());
                }
            }
        }
        return paths;
    }
}
