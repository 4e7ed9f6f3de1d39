package app.cachedb;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Environment;

import app.cache2.DbHelper;
import app.cleanup.CleanTaskManager;
import app.cleanup.ScanListener;
import app.files.FileSizes;

import java.io.File;

import residual.ResidualJunkData;

/**
 * Finds folders that the rules database ties to an app which is not installed, and reports each
 * one as residual junk.
 */
public class DatabaseScanTask extends AsyncTask<Void, ResidualJunkData, Void> {
    public final ScanListener listener;
    public SQLiteDatabase database;

    public DatabaseScanTask(ScanListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        database = DbHelper.openDatabase("a");
        if (database == null) {
            return null;
        }
        PackageManager packageManager = CleanTaskManager.appContext.getPackageManager();
        try (Cursor cursor = database.rawQuery("select path, package_name from residual", null)) {
            while (cursor.moveToNext() && !isCancelled()) {
                File dir = new File(Environment.getExternalStorageDirectory(), cursor.getString(0));
                String packageName = cursor.getString(1);
                if (!dir.exists() || isInstalled(packageManager, packageName)) {
                    continue;
                }
                ResidualJunkData item = new ResidualJunkData();
                item.name = packageName;
                item.path = dir.getPath();
                item.size = FileSizes.sizeOf(dir);
                item.totalSize = item.size;
                publishProgress(item);
            }
        } finally {
            database.close();
        }
        return null;
    }

    static boolean isInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(ResidualJunkData... values) {
        listener.onSummary(values[0]);
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onSkip();
    }
}
