/*
 * Task that saves the current scan state through CacheUtils, deletes the given path, then clears
 * the current scanner's cache info and size.
 */
package app.scan;

import java.io.File;
import java.util.ArrayList;

import app.filegroup.CacheUtils;

import media.cache.CacheScanner;

public final class ClearCacheTask implements Runnable {
    public final ScanCache cache;
    public final String path;

    public ClearCacheTask(ScanCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    @Override
    public final void run() {
        ScanCache scanCache = this.cache;
        String path = this.path;
        String rootPath = scanCache.rootPath;
        ArrayList files = scanCache.results;
        CacheScanner currentTask = scanCache.currentTask;
        // With no current scanner the saved size is 0.
        CacheUtils.saveScanResult(currentTask != null ? currentTask.cacheSize : 0L, rootPath, files);
        CacheScanner currentTask2 = scanCache.currentTask;
        CacheUtils.deleteFile(new File(path));
        // The reset is skipped when no scanner is current; otherwise a later save reads size 0.
        if (currentTask2 != null) {
            currentTask2.cacheInfo = null;
            currentTask2.cacheSize = 0L;
        }
    }
}
