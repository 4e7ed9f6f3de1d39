package media.cache;

/**
 * A file row of the category list.
 */
public final class ChildItem {
    public final FileEntry file;
    public final String name;
    public final String path;
    public final long size;
    public final long date;
    public GroupItem group;
    public boolean checked;

    public ChildItem(FileEntry file) {
        this.file = file;
        this.name = file.name;
        this.path = file.path;
        this.size = file.size;
        this.date = file.time;
    }
}
