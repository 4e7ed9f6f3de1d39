package media;

import app.filegroup.CacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.cache.CacheScanner;
import media.cache.FileEntry;
import media.cache.SpecificInfo;

/**
 * Deletes the chosen files of one category, takes them off the scan's totals and shows the
 * category again.
 */
public abstract class DeleteTask implements Runnable {
    public final CacheScanner scanner;
    public final ArrayList<FileEntry> selected;
    public final String rootPath;
    public final ArrayList results;

    public DeleteTask(CacheScanner scanner, ArrayList<FileEntry> selected, String rootPath, ArrayList results) {
        this.scanner = scanner;
        this.selected = new ArrayList<>(selected);
        this.rootPath = rootPath;
        this.results = results;
    }

    /**
     * Takes the deleted files off the category's list, size and count, and returns its new state.
     */
    public abstract SpecificInfo remove(List<FileEntry> deleted, long size);

    public static SpecificInfo info(long size, int count, List<FileEntry> files) {
        SpecificInfo info = new SpecificInfo();
        info.length = size;
        info.count = count;
        info.pathList = files;
        return info;
    }

    @Override
    public void run() {
        ArrayList<FileEntry> deleted = new ArrayList<>();
        long size = 0;
        for (FileEntry entry : selected) {
            File file = new File(entry.path);
            if (file.delete() || !file.exists()) {
                deleted.add(entry);
                size += entry.size;
            }
        }
        SpecificInfo info = remove(deleted, size);
        CacheUtils.saveScanResult(size, rootPath, results);
        if (scanner.scanHost != null) {
            scanner.scanHost.showCategoryData(null, info);
        }
    }
}
