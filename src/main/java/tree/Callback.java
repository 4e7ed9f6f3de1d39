package tree;

import android.graphics.drawable.Drawable;

/**
 * One row of the junk tree: a file, a folder or an app's cache group. State 1 is checked, 0
 * unchecked, 2 partly checked.
 */
public interface Callback extends ChildItem {
    String getSubtitle();

    void setParent(Node parent);

    int getState();

    long getSize();

    void setState(int state);

    boolean isGroup();

    Drawable getIcon();

    String name();

    default boolean isIgnored() {
        return false;
    }

    /**
     * The file or folder that clean deletes: the subtitle holds it; a group has none.
     */
    default String getPath() {
        return getSubtitle();
    }
}
