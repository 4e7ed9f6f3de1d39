package tree;

/**
 * Anything that can sit under a node of the junk tree.
 */
public interface ChildItem {
}
