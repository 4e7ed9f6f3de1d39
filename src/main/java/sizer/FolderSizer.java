package sizer;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Measures folders: counts[0] bytes, counts[1] folders, counts[2] files, each added to.
 */
public final class FolderSizer {

    public static void measure(File file, long[] counts) {
        File[] children = file.listFiles();
        if (children == null) {
            counts[0] += file.length();
            counts[2]++;
            return;
        }
        counts[1]++;
        for (File child : children) {
            measure(child, counts);
        }
    }

    /**
     * Lists of folder paths still to measure, the newest first; empty lists are not kept.
     */
    public static final class FolderStack {
        public final ArrayDeque<List> lists = new ArrayDeque<>();

        public void push(List list) {
            if (!list.isEmpty()) {
                lists.addFirst(new ArrayList(list));
            }
        }

        public boolean isEmpty() {
            return lists.isEmpty();
        }
    }
}
