/*
 * Task that scans one path with the cache's image pattern and no listener, then appends the
 * returned record to the shared results list.
 */
package app.scan;

import media.cache.CacheScanner;

public final class AddFileTask implements Runnable {
    public final ScanCache cache;
    public final String path;

    public AddFileTask(ScanCache cache, String str) {
        this.cache = cache;
        this.path = str;
    }

    @Override
    public final void run() {
        ScanCache scanCache = this.cache;
        scanCache.results.add(new CacheScanner(path, null).scanAll(scanCache.imageRegex));
    }
}
