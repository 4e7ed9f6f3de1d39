/*
 * Sorts lists of FileEntry objects into titled GroupItem buckets for display: by recency (last
 * seven days versus earlier), by size band, by calendar day, or by the first letter of the name;
 * it also formats byte counts as text. Each grouping method walks the list once and hands every
 * finished bucket to addGroup, which sums sizes, wraps entries in ChildItem and appends the group;
 * groupByRecency builds its two groups the same way inline. groupByInitial also refills the static
 * nonAlphabeticItems list, which it clears on every call, and is synchronized so two calls cannot
 * interleave on it.
 */
package app.filegroup;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.phone.manager.clean.security.R;
import com.elletor.quickforce.appmodule.QuickForceApplication;

import java.text.Collator;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import media.cache.ChildItem;
import media.cache.FileEntry;
import media.cache.GroupItem;

public final class FileGrouper {
    // Files whose name does not start with a letter A-Z
    public static final ArrayList nonAlphabeticItems = new ArrayList();

    /**
     * Group file into the last seven days and earlier
     *
     *@param list file array
     */
    public static ArrayList groupByRecency(Context context, List list) {
        // Entries are split by a cutoff at local midnight seven days back, and the recent group,
        // when present, comes before the earlier one in the result.
        ArrayList groups = new ArrayList();
        ArrayList recentChildren = new ArrayList();
        ArrayList earlierChildren = new ArrayList();
        ArrayList recentEntries = new ArrayList();
        ArrayList earlierEntries = new ArrayList();
        long earlierSize = 0;
        long recentSize = 0;
        
        // get the time group of last seven day, and to group the file
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 11 to 14 are hour of day, minute, second and millisecond; zeroing them
        // moves the instance to the start of today in the default time zone.
        calendar.set(11, FileSizeDefaults.defaultValue);
        calendar.set(12, FileSizeDefaults.defaultValue);
        calendar.set(13, FileSizeDefaults.defaultValue);
        calendar.set(14, FileSizeDefaults.defaultValue);
        // Field 5 is the day of month, and add() carries across month and year boundaries, so on
        // the 3rd this lands on midnight seven days earlier in the previous month.
        calendar.add(5, -7);
        long time = calendar.getTime().getTime();
        
        for(Object next : list) {
            FileEntry fileEntry = (FileEntry) next;
            // Only a time strictly after the cutoff counts as recent, so an entry stamped exactly
            // at that midnight goes to the earlier group; time is compared directly with epoch
            // milliseconds, so it must use that unit.
            if (fileEntry.time > time) {
                recentSize += fileEntry.size;
                recentChildren.add(new ChildItem(fileEntry));
                recentEntries.add(fileEntry);
            } else {
                earlierSize += fileEntry.size;
                earlierChildren.add(new ChildItem(fileEntry));
                earlierEntries.add(fileEntry);
            }
        }
        // add file to sub group
        if (recentChildren.size() > FileSizeDefaults.defaultValue) {
            GroupItem item = new GroupItem();
            item.title = context.getString(R.string.category_last);
            item.totalSize = recentSize;
            item.children = recentChildren;
            item.files = recentEntries;
            groups.add(item);
        }

        if (earlierChildren.size() > FileSizeDefaults.defaultValue) {
            GroupItem item2 = new GroupItem();
            item2.title = context.getString(R.string.category_earlier);
            item2.totalSize = earlierSize;
            item2.children = earlierChildren;
            item2.files = earlierEntries;
            groups.add(item2);
        }
        return groups;
    }

    /**
     * Group file by size
     *
     *@param list file array
     */
    public static ArrayList groupBySize(List list) {
        ArrayList groups = new ArrayList();
        ArrayList smallFiles = new ArrayList();
        ArrayList mediumFiles = new ArrayList();
        ArrayList largeFiles = new ArrayList();
        for (Object element : list) {
            FileEntry entry = (FileEntry) element;
            long size = entry.size;
            // Bands: below 1048576 bytes (1 MiB) is small, above 10485760 (10 MiB) is large, and
            // both boundaries themselves fall into medium; a 5,000,000-byte file is medium.
            if (size < 1048576) {
                smallFiles.add(entry);
            } else if (size > 10485760) {
                largeFiles.add(entry);
            } else {
                mediumFiles.add(entry);
            }
        }
        // Groups come out in the order small, medium, large, skipping any that are empty.
        if (smallFiles.size() > FileSizeDefaults.defaultValue) {
            GroupItem item = new GroupItem();
            item.title = QuickForceApplication.instance.getString(R.string.less_than_1mb);
            addGroup(smallFiles, item, groups);
        }
        if (mediumFiles.size() > FileSizeDefaults.defaultValue) {
            GroupItem item2 = new GroupItem();
            // The medium title is a literal, while the other two come from string resources
            // through the application singleton.
            item2.title = "1-10MB";
            addGroup(mediumFiles, item2, groups);
        }
        if (largeFiles.size() > FileSizeDefaults.defaultValue) {
            GroupItem item3 = new GroupItem();
            item3.title = QuickForceApplication.instance.getString(R.string.more_than_10mb);
            addGroup(largeFiles, item3, groups);
        }
        return groups;
    }

    /**
     * Group file by day
     *
     *@param list file array
     */
    public static ArrayList groupByDay(List list) {
        // Entries are collected while their formatted date equals currentKey; a date string not
        // yet in seenDays flushes the pending items as a group titled with the previous entry's
        // date. An entry whose day was seen before but is not the current one is not collected, so
        // the list must keep each day's entries together. Example: days Mon, Mon, Tue give Mon
        // [e0, e1] flushed at i=2, then Tue [e2] at the end. An empty list gives no groups.
        ArrayList groups = new ArrayList();
        ArrayList currentItems = new ArrayList();
        ArrayList seenDays = new ArrayList();

        String currentKey = "";
        for (int i = FileSizeDefaults.defaultValue; i < list.size(); i++) {
            if (!seenDays.contains(formatDate(((FileEntry) list.get(i)).time))) {
                if (currentItems.size() > FileSizeDefaults.defaultValue) {
                    // add group
                    ArrayList groupFiles = new ArrayList(currentItems);
                    GroupItem item = new GroupItem();
                    // i - 1 is always a valid index here, because currentItems can only be
                    // non-empty after an earlier iteration added to it, so i is at least 1.
                    item.title = formatDate(((FileEntry) list.get(i - 1)).time);
                    addGroup(groupFiles, item, groups);
                    currentItems.clear();
                }
                seenDays.add(formatDate(((FileEntry) list.get(i)).time));
                currentKey = formatDate(((FileEntry) list.get(i)).time);
            }
            if (TextUtils.equals(currentKey, formatDate(((FileEntry) list.get(i)).time))) {
                currentItems.add(list.get(i));
            }
            // The last index flushes whatever is pending, since no later new date will come to
            // trigger it.
            if (i == list.size() - 1) {
                ArrayList<FileEntry> lastGroupFiles = new ArrayList<>(currentItems);
                GroupItem item2 = new GroupItem();
                item2.title = formatDate(((FileEntry) list.get(i)).time);
                addGroup(lastGroupFiles, item2, groups);
            }
        }
        return groups;
    }

    /**
     * format time
     *
     *@param time time
     */
    public static String formatDate(long time) {
        // Uses the application instance as context and a fixed flag value, so the text follows the
        // device locale; groupByDay groups two times together exactly when they format to the same
        // string.
        return DateUtils.formatDateTime(QuickForceApplication.instance, time, 524288);
    }

    /**
     * format size
     *
     *@param size size
     */
    public static HashMap<String, String> formatSizeParts(long size) {
        // Returns the number under UTIL_SIZE and the unit, prefixed by two spaces, under
        // UTIL_FORMAT. Integer division picks the largest unit with a whole count: 1536 gives
        // 1536/1024 = 1, so "1.50" with the kb string; 500 gives "500" unformatted with the byte
        // unit. The decimal separator follows the default locale.
        HashMap<String, String> hashMap = new HashMap<>();
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String value;
        String suffix;

        // Format file size
        if (size / 1073741824 > 0) {
            value = decimalFormat.format(((float) size) / 1.07374182E9f);
            suffix = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_Gb);
        } else if (size / 1048576 > 0) {
            value = decimalFormat.format(((float) size) / 1048576f);
            suffix = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_Mb);
        } else if (size / 1024 > 0) {
            value = decimalFormat.format(((float) size) / 1024.0f);
            suffix = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_kb);
        } else {
            value = String.valueOf(size);
            suffix = "  " + QuickForceApplication.instance.getString(R.string.sizeUnit_B);
        }
        hashMap.put("UTIL_SIZE", value);
        hashMap.put("UTIL_FORMAT", suffix);

        return hashMap;
    }

    /**
     * format size
     *
     *@param size size
     */
    public static String formatSize(long size) {
        // Same unit choice as formatSizeParts but with fixed suffixes and no space: 1536 becomes
        // "1.50KB" and 5,000,000 becomes 5,000,000/1048576, "4.77MB".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        if (size / 1073741824 > 0) {
            return decimalFormat.format(((float) size) / 1.07374182E9f) + "GB";
        } else if (size / 1048576 > 0) {
            return decimalFormat.format(((float) size) / 1048576f) + "MB";
        } else if (size / 1024 > 0) {
            return decimalFormat.format(((float) size) / 1024f) + "KB";
        }
        return size + "B";
    }

    /**
     * Stores files by reference, so callers that keep reusing their own buffer pass a fresh copy,
     * as groupByDay and groupByInitial do before calling clear().
     */
    public static void addGroup(ArrayList files, GroupItem group, ArrayList groups) {
        long totalSize = 0;
        ArrayList childItems = new ArrayList();

        Iterator it = files.iterator();
        while (it.hasNext()) {
            FileEntry fileEntry = (FileEntry) it.next();
            totalSize += fileEntry.size;
            childItems.add(new ChildItem(fileEntry));
        }
        group.files = files;
        group.totalSize = totalSize;
        group.children = childItems;
        groups.add(group);
    }


    /**
     * Group file by file name, from A-Z, non alphabet into the "other" group
     *
     *@param list file array
     *@param isFolder keep ascending order when true, reverse it otherwise
     */
    public static synchronized ArrayList groupByInitial(List list, boolean isFolder) {
        // Sort the file list by file name
        Collections.sort(list, new CollatorComparator(Collator.getInstance(Locale.ENGLISH)));
        // The sort above reorders the caller's list in place; the clear resets the static list
        // shared across calls, which is why the method is synchronized.
        nonAlphabeticItems.clear();

        ArrayList groups = new ArrayList();
        ArrayList currentItems = new ArrayList();
        ArrayList seenLetters = new ArrayList();

        String currentKey = "";
        for (int i = FileSizeDefaults.defaultValue; i < list.size(); i++) {
            String name = ((FileEntry) list.get(i)).name;

            // Get the first letter of the file name
            StringBuilder stringBuilder = new StringBuilder();
            // Every character whose default-charset encoding takes two or more bytes becomes "#",
            // so under UTF-8 a non-ASCII first character, such as an accented or CJK letter, ends
            // up in the other group.
            for (int i2 = FileSizeDefaults.defaultValue; i2 < name.length(); i2++) {

                String substring = name.substring(i2, i2 + 1);
                if (substring.getBytes().length >= 2) {
                    substring = "#";
                }
                stringBuilder.append(substring);
            }
            // substring(0, 1) needs at least one character, so every name must be non-empty.
            String firstChar = stringBuilder.toString().substring(FileSizeDefaults.defaultValue, 1);

            String letter = firstChar.toUpperCase();
            // After upper-casing, only A-Z start a letter group; digits, punctuation and "#" go to
            // nonAlphabeticItems.
            if (letter.matches("[A-Z]")) {
                if (!seenLetters.contains(letter)) {
                    // A new letter flushes the pending items under the previous letter. Example
                    // after sorting: apple, avocado, banana give A [apple, avocado] when banana
                    // arrives, then B [banana] at the end; with isFolder false the result is B, A.
                    if (currentItems.size() > FileSizeDefaults.defaultValue) {
                        // add group
                        ArrayList groupFiles = new ArrayList(currentItems);

                        GroupItem group = new GroupItem();
                        group.title = currentKey;
                        addGroup(groupFiles, group, groups);
                        currentItems.clear();
                    }
                    seenLetters.add(letter);
                    currentKey = letter;
                }
                if (TextUtils.equals(currentKey, letter)) {
                    currentItems.add(list.get(i));
                }
                if (i == list.size() - 1) {
                    ArrayList lastGroupFiles = new ArrayList(currentItems);
                    GroupItem lastGroup = new GroupItem();
                    lastGroup.title = letter;
                    addGroup(lastGroupFiles, lastGroup, groups);
                }
            } else {
                nonAlphabeticItems.add((FileEntry) list.get(i));
                // not alphabet
                if (i == list.size() - 1 && !TextUtils.equals(currentKey, "")) {
                    ArrayList pendingFiles = new ArrayList(currentItems);
                    GroupItem pendingGroup = new GroupItem();
                    pendingGroup.title = currentKey;
                    addGroup(pendingFiles, pendingGroup, groups);
                }
            }
        }
        // Only the letter groups are reversed; the other group is appended afterwards, so it is
        // last in both orders.
        if (!isFolder) {
            Collections.reverse(groups);
        }
        if (nonAlphabeticItems.size() > FileSizeDefaults.defaultValue) {
            GroupItem otherGroup = new GroupItem();
            otherGroup.title = QuickForceApplication.instance.getString(R.string.order_other);
            // The "other" group holds a copy of nonAlphabeticItems, so the clear() at the start
            // of the next call leaves this group's entries intact.
            addGroup(new ArrayList(nonAlphabeticItems), otherGroup, groups);
        }
        return groups;

    }

    /**
     * Orders entries by the collation key of their name, so case and accents follow the collator's
     * rules rather than raw char values; both keys are rebuilt on every comparison.
     */
    public static final class CollatorComparator implements Comparator {
        public final Collator collator;

        public CollatorComparator(Collator collator) {
            this.collator = collator;
        }

        @Override
        public final int compare(Object obj, Object obj2) {
            FileEntry firstEntry = (FileEntry) obj;
            FileEntry secondEntry = (FileEntry) obj2;
            Collator currentCollator = collator;
            return currentCollator.getCollationKey(firstEntry.name).compareTo(currentCollator.getCollationKey(secondEntry.name));
        }
    }

}
