package tree;

/**
 * A node of the junk tree that has children: a category or an app's cache group.
 */
public interface Node {
    int getChildCount();

    boolean isExpanded();
}
