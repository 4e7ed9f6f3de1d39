/*
 * Adapts a WalkFilter to FilenameFilter for File.list. Directories always pass. A plain file is
 * tested against the filter's patterns map, where each Integer value selects how its key is
 * matched. An empty map returns acceptOnMatch for every file. Otherwise a match returns
 * acceptOnMatch and no match returns its opposite.
 */
package app.files;

import app.walk.FileWalker.WalkFilter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public final class NameFilter implements FilenameFilter {

    public final EntryFilter criteria;

    public NameFilter(WalkFilter filter) {
        criteria = filter;
    }

    @Override
    public boolean accept(File path, String fileName) {
        path.getPath();

        // Directories skip the patterns and are accepted, so the filtering applies only to plain
        // files.
        boolean isDir = new File(path, fileName).isDirectory();
        WalkFilter filter = (WalkFilter) this.criteria;
        boolean result = true;
        if (!isDir) {
            HashMap patterns = filter.patterns;
            boolean empty = patterns.isEmpty();
            boolean matchResult = filter.acceptOnMatch;
            if (empty) {
                result = matchResult;
            } else if (patterns.entrySet() != null) {
                Iterator iterator = patterns.entrySet().iterator();
                String lowerName = fileName.toLowerCase();
                // A name that matches no pattern gets the opposite of acceptOnMatch.
                while (iterator.hasNext()) {
                    // Entries are tried in map iteration order, and the first match wins. Type 0
                    // is an exact match ignoring case, 1 a prefix, 2 a suffix, 3 a substring, and
                    // 5 a full regex match on the original-case name, with a Pattern as key. Other
                    // types never match. Example: {".txt": 2} with acceptOnMatch true accepts
                    // "notes.TXT" and rejects "a.log".
                    Map.Entry entry = (Map.Entry) iterator.next();
                    int matchType = (Integer) entry.getValue();
                    if (matchType == 0) {
                        if (lowerName.equalsIgnoreCase((String) entry.getKey())) {
                            return matchResult;
                        }
                    } else if (matchType == 1) {
                        if (lowerName.startsWith(((String) entry.getKey()).toLowerCase())) {
                            return matchResult;
                        }
                    } else if (matchType == 2) {
                        if (lowerName.endsWith(((String) entry.getKey()).toLowerCase())) {
                            return matchResult;
                        }
                    } else if (matchType == 3) {
                        String key = (String) entry.getKey();
                        if (key.length() <= fileName.length() && lowerName.contains(key.toLowerCase())) {
                            return matchResult;
                        }
                    } else if (matchType == 5 && ((Pattern) entry.getKey()).matcher(fileName).matches()) {
                        return matchResult;
                    }
                }
                result = !matchResult;
            }
        }
        return result;
    }
}
