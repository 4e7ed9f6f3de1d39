package filegroup;

import java.util.Comparator;

import media.cache.FileEntry;

/**
 * Oldest first.
 */
public final class TimeDescComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry a, FileEntry b) {
        return Long.compare(a.time, b.time);
    }
}
