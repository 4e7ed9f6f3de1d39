/*
 * Process-wide singleton holding the storage roots to search and two soft-referenced maps that
 * ResourceScanTask uses to memoize folder-key lookups. The garbage collector may clear either map,
 * so users check for that and recreate them.
 */
package app.cache2;

import android.os.Environment;

import app.files.StorageVolumes;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class PathCache {
    public static final PathCache INSTANCE = new PathCache();
    public SoftReference<HashMap<String, String>> pageCache = null;
    public SoftReference<HashSet<String>> visited = null;
    public ArrayList<String> directories = null;

    public PathCache() {
        pageCache = new SoftReference<>(new HashMap<>());
        visited = new SoftReference<>(new HashSet<>());
        // Falls back to the primary external storage path only when no storage paths are found and
        // that storage is mounted; otherwise directories may stay null or empty.
        ArrayList<String> directoryList = new StorageVolumes().getStoragePaths();
        this.directories = directoryList;
        if (directoryList != null) {
            if (!directoryList.isEmpty()) {
                return;
            }
        }
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.directories = new ArrayList<>();
            this.directories.add(Environment.getExternalStorageDirectory().getPath());
        }
    }
}
