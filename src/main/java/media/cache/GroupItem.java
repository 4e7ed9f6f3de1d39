package media.cache;

import java.util.List;

/**
 * A group of the category list (a day, an age, a size range or a first letter) and its files.
 */
public final class GroupItem {
    public String title;
    public long totalSize;
    public boolean checked;
    public boolean expanded = true;
    public List<ChildItem> children;
    public List<FileEntry> files;
}
