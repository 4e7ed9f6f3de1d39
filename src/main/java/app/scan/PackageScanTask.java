package app.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;

import app.cleanup.ScanListener;
import app.files.AppCacheData;
import app.files.AppCacheFile;
import app.files.FileSizes;
import app.sync.ScanLock;

import java.io.File;

/**
 * Reports the external cache (Android/data/&lt;package&gt;/cache) of each installed app that has
 * one.
 */
public class PackageScanTask extends AsyncTask<Void, AppCacheData, Void> {
    public final Context context;
    public final ScanLock lock;
    public final ScanListener listener;

    public PackageScanTask(Context context, ScanLock lock, ScanListener listener) {
        this.context = context;
        this.lock = lock;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        PackageManager packageManager = context.getPackageManager();
        File dataDir = new File(Environment.getExternalStorageDirectory(), "Android/data");
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            if (isCancelled()) {
                break;
            }
            File[] files = new File(dataDir, app.packageName + "/cache").listFiles();
            if (files == null || files.length == 0) {
                continue;
            }
            AppCacheData data = new AppCacheData();
            // The junk screen's group takes packageName as the name it shows, and name as the
            // package whose icon it loads.
            data.name = app.packageName;
            data.packageName = String.valueOf(packageManager.getApplicationLabel(app));
            for (File file : files) {
                AppCacheFile cacheFile = new AppCacheFile();
                cacheFile.path = file.getPath();
                cacheFile.name = file.getName();
                cacheFile.size = FileSizes.sizeOf(file);
                data.files.add(cacheFile);
                data.totalSize += cacheFile.size;
            }
            publishProgress(data);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(AppCacheData... values) {
        listener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onPause();
    }
}
