/*
 * Holds the state of one cache scan: the current CacheScanner, the shared results list, the root
 * path, a scan delay and an image file pattern picked by API level. On its first call, each stats
 * getter builds a SpecificInfo for one media kind from the scanner's size, count and file list,
 * and stores it on the scanner. Later calls return that same object even if the scanner's numbers
 * change.
 */
package app.scan;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import media.cache.CacheScanner;
import media.cache.MediaRecord;
import media.cache.SpecificInfo;

public final class ScanCache extends Singletons {
    public CacheScanner currentTask;
    public ExecutorService executor;
    public ArrayList files;
    public final String imageRegex;
    public String rootPath;
    /**
     * Shared list: AddFileTask appends to it, ClearCacheTask saves it and StartMonitorTask updates
     * matching entries.
     */
    public ArrayList<MediaRecord> results = new ArrayList<>();
    /**
     * Delay in milliseconds before StartMonitorTask runs SizeUpdateTask; 30000 is 30 seconds.
     */
    public final int timeoutMs;

    /**
     * Audio figures; null when no scan is current.
     */
    public final SpecificInfo getFirstStats() {
        CacheScanner cacheScanner = this.currentTask;
        if (cacheScanner == null) {
            return null;
        }
        if (cacheScanner.audioInfo == null) {
            cacheScanner.audioInfo = new SpecificInfo();
            cacheScanner.audioInfo.length = cacheScanner.audioSize;
            cacheScanner.audioInfo.count = cacheScanner.audioCount;
            cacheScanner.audioInfo.pathList = cacheScanner.audioFiles;
        }
        return cacheScanner.audioInfo;
    }

    /**
     * Video figures, built the same way.
     */
    public final SpecificInfo getFourthStats() {
        CacheScanner cacheScanner = this.currentTask;
        if (cacheScanner == null) {
            return null;
        }
        if (cacheScanner.videoInfo == null) {
            cacheScanner.videoInfo = new SpecificInfo();
            cacheScanner.videoInfo.length = cacheScanner.videoSize;
            cacheScanner.videoInfo.count = cacheScanner.videoCount;
            cacheScanner.videoInfo.pathList = cacheScanner.videoFiles;
        }
        return cacheScanner.videoInfo;
    }

    /**
     * Document figures, built the same way.
     */
    public final SpecificInfo getSecondStats() {
        CacheScanner cacheScanner = this.currentTask;
        if (cacheScanner == null) {
            return null;
        }
        if (cacheScanner.documentInfo == null) {
            cacheScanner.documentInfo = new SpecificInfo();
            cacheScanner.documentInfo.length = cacheScanner.documentSize;
            cacheScanner.documentInfo.count = cacheScanner.documentCount;
            cacheScanner.documentInfo.pathList = cacheScanner.documentFiles;
        }
        return cacheScanner.documentInfo;
    }

    /**
     * Image figures, built the same way.
     */
    public final SpecificInfo getThirdStats() {
        CacheScanner cacheScanner = this.currentTask;
        if (cacheScanner == null) {
            return null;
        }
        if (cacheScanner.imageInfo == null) {
            cacheScanner.imageInfo = new SpecificInfo();
            cacheScanner.imageInfo.length = cacheScanner.imageSize;
            cacheScanner.imageInfo.count = cacheScanner.imageCount;
            cacheScanner.imageInfo.pathList = cacheScanner.imageFiles;
        }
        return cacheScanner.imageInfo;
    }

    /**
     * Example: image 100, audio 50, video 0 and document 25 give 175; with no scanner the result
     * is 0.
     */
    public final long getTotalSize() {
        CacheScanner cacheScanner = this.currentTask;
        if (cacheScanner != null) {
            return cacheScanner.imageSize + cacheScanner.audioSize + cacheScanner.videoSize + cacheScanner.documentSize;
        }
        return 0L;
    }

    public ScanCache() {
        this.timeoutMs = 30000;
        // HEIC/HEIF images are only matched from API 26 on
        if (Build.VERSION.SDK_INT >= 26) {
            // Matching is case-sensitive and needs the extension at the end, so "a/b.jpg" matches
            // but "a/b.JPG" and "b.jpg.tmp" do not.
            this.imageRegex = ".*\\.(jpeg|jpg|bmp|gif|png|webp|heic|heif)$";
        } else {
            this.imageRegex = ".*\\.(jpeg|jpg|bmp|gif|png|webp)$";
        }
    }
}
