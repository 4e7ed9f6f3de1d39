package filegroup;

import java.util.Comparator;

import media.cache.FileEntry;

/**
 * Largest first.
 */
public final class SizeAscComparator implements Comparator<FileEntry> {

    @Override
    public int compare(FileEntry a, FileEntry b) {
        return Long.compare(b.size, a.size);
    }
}
