/*
 * Starts a fresh scan for the given name. It makes a new CacheScanner current, schedules a
 * SizeUpdateTask on a new Timer after timeoutMs, then runs the full scan on the calling thread.
 * Every stored result whose artist equals the new record's artist then takes its duration.
 */
package app.scan;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;

import app.filegroup.CacheUtils;

import media.cache.CacheScanner;
import media.cache.MediaRecord;
import media.cache.SizeUpdateTask;

import app.scanlistener.CacheListener;

public final class StartMonitorTask implements Runnable {
    public final String name;
    public final CacheListener callback;
    public final ScanCache cache;

    public StartMonitorTask(ScanCache cache, String str, CacheListener callback) {
        this.cache = cache;
        this.name = str;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ScanCache scanCache = this.cache;
        CacheScanner currentTask = new CacheScanner(this.name, this.callback);
        scanCache.currentTask = currentTask;
        Timer timer = new Timer();
        currentTask.timer = timer;
        timer.schedule(new SizeUpdateTask(currentTask), (long) scanCache.timeoutMs);
        MediaRecord scanAll = scanCache.currentTask.scanAll(scanCache.imageRegex);
        ArrayList results = scanCache.results;
        if (results != null) {
            Iterator it = results.iterator();
            while (it.hasNext()) {
                MediaRecord mediaRecord = (MediaRecord) it.next();
                // TextUtils.equals treats two nulls as equal, so a record with no artist also
                // matches a new record with none.
                if (TextUtils.equals(mediaRecord.artist, scanAll.artist)) {
                    mediaRecord.duration = scanAll.duration;
                    // Called once per match: with two matching records, updateDuration runs twice
                    // with the same value.
                    CacheUtils.updateDuration(scanAll.duration);
                }
            }
        }
    }
}
