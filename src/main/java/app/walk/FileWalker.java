package app.walk;

import app.cleaner.NameComparator;
import app.files.EntryFilter;
import app.files.FileLists;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * Walks folders with a name filter.
 */
public final class FileWalker {
    public static int mode;

    /**
     * Adds the paths of the files that pass the filter to files, and of the folders to dirs, down
     * to depth levels below path.
     */
    public static void walk(List files, List<NameComparator> dirs, String path, WalkFilter filter, int depth) {
        FileLists.DirectoryListing listing = FileLists.listFiles(path, filter);
        if (listing == null || depth <= 0) {
            return;
        }
        for (String name : listing.files) {
            File file = new File(path, name);
            if (file.isDirectory()) {
                dirs.add(new NameComparator(file.getPath()));
                walk(files, dirs, file.getPath(), filter, depth - 1);
            } else {
                files.add(file.getPath());
            }
        }
    }

    /**
     * Names keyed to how they match (0 whole name, 1 prefix, 2 suffix, 3 part, 5 regex); a match
     * gives acceptOnMatch.
     */
    public static final class WalkFilter implements EntryFilter {
        public final HashMap patterns;
        public final boolean acceptOnMatch;

        public WalkFilter(HashMap patterns, boolean acceptOnMatch) {
            this.patterns = patterns;
            this.acceptOnMatch = acceptOnMatch;
        }
    }
}
