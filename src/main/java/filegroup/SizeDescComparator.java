package filegroup;

import java.util.Comparator;

import media.cache.FileEntry;

/**
 * Smallest first.
 */
public final class SizeDescComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry a, FileEntry b) {
        return Long.compare(a.size, b.size);
    }
}
