/*
 * A base tree node keeping a raw list of children that getChild casts to Ch. isExpanded reads bit
 * 0 of flags, not the expanded field.
 */
package app.cache;

import tree.ChildItem;
import tree.Node;

import java.util.ArrayList;

public class CacheNode<Ch extends ChildItem> implements Node
{

    // internal vars
    public final ArrayList children;

    public boolean expanded = false;
    public final String name;
    public int flags;

    public CacheNode(String name)
    {
        this.children  = new ArrayList();
        this.name = name;
    }

    public final Ch getChild(int index)
    {
        // The cast is unchecked, so a child of another type only fails where the result is used.
        return (Ch)children.get(index);
    }


    @Override
    public final int getChildCount()
    {
        return children.size();
    }

    @Override
    public final boolean isExpanded()
    {
        // bit 0 of the flags marks the node as expanded
        return (flags & 1) != 0;
    }

}
