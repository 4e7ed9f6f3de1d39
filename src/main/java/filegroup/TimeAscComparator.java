package filegroup;

import java.util.Comparator;

import media.cache.FileEntry;

/**
 * Newest first.
 */
public final class TimeAscComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry a, FileEntry b) {
        return Long.compare(b.time, a.time);
    }
}
