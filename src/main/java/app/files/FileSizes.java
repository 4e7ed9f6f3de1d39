package app.files;

import java.io.File;

public final class FileSizes {

    /**
     * Bytes of a file, or of everything under a folder.
     */
    public static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }
}
