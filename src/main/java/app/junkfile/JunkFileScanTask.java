package app.junkfile;

import android.os.AsyncTask;
import android.os.Environment;

import app.cleanup.ScanListener;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Locale;

import junk.ApkJunkData;
import junk.JunkItem;
import junk.LogJunkData;
import junk.TmpJunkData;

/**
 * Walks external storage for .apk, .log and .tmp files, or for one of them when ext names it.
 * Each kind scanned ends with one stop callback.
 */
public class JunkFileScanTask extends AsyncTask<Void, JunkItem, Void> {
    public final ScanListener listener;
    public final String ext;
    public boolean stopped;

    public JunkFileScanTask(ScanListener listener, String ext) {
        this.listener = listener;
        this.ext = ext;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayDeque<File> dirs = new ArrayDeque<>();
        dirs.add(Environment.getExternalStorageDirectory());
        while (!dirs.isEmpty() && !stopped && !isCancelled()) {
            File[] children = dirs.poll().listFiles();
            if (children == null) {
                continue;
            }
            for (File file : children) {
                if (file.isDirectory()) {
                    dirs.add(file);
                    continue;
                }
                String name = file.getName().toLowerCase(Locale.ROOT);
                if (!name.endsWith(ext)) {
                    continue;
                }
                JunkItem item;
                if (name.endsWith(".apk")) {
                    ApkJunkData apk = new ApkJunkData();
                    apk.name = file.getName();
                    apk.path = file.getPath();
                    item = apk;
                } else if (name.endsWith(".log")) {
                    LogJunkData log = new LogJunkData();
                    log.name = file.getName();
                    log.path = file.getPath();
                    item = log;
                } else if (name.endsWith(".tmp")) {
                    TmpJunkData tmp = new TmpJunkData();
                    tmp.name = file.getName();
                    tmp.path = file.getPath();
                    item = tmp;
                } else {
                    continue;
                }
                item.size = file.length();
                item.totalSize = item.size;
                publishProgress(item);
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(JunkItem... values) {
        JunkItem item = values[0];
        if (item instanceof ApkJunkData) {
            listener.onResult((ApkJunkData) item);
        } else if (item instanceof LogJunkData) {
            listener.onWarning((LogJunkData) item);
        } else {
            listener.onGroup((TmpJunkData) item);
        }
    }

    @Override
    protected void onPostExecute(Void result) {
        int kinds = ext.isEmpty() ? 3 : 1;
        for (int i = 0; i < kinds; i++) {
            listener.onDone();
        }
    }
}
