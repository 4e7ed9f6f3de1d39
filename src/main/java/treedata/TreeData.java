package treedata;

import java.util.List;

/**
 * The top rows of the junk list: one CacheTree per category.
 */
public final class TreeData {
    public final List items;

    public TreeData(List items) {
        this.items = items;
    }
}
