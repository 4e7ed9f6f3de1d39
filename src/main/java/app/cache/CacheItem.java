/*
 * A leaf of the cache tree identified by a path, which is also its display name. The caller sets
 * subtitle, size and icon through the public fields.
 */
package app.cache;

import android.graphics.drawable.Drawable;

import tree.Callback;
import tree.Node;

public final class CacheItem implements Callback
{
    public final String path;

    public boolean checked;
    public String subtitle;
    public long size;
    public Drawable icon;

    public CacheItem(String path)
    {
        this.path = path;
    }

    @Override
    public final String getSubtitle()
    {
        return subtitle;
    }

    /**
     * The cast throws ClassCastException unless the parent is a CacheTree.
     */
    @Override
    public final void setParent(Node group)
    {
        // the parent of an item must be the tree
        CacheTree tree = (CacheTree) group;
    }

    @Override
    public final int getState()
    {
        return checked ? 1 : 0;
    }

    @Override
    public final long getSize()
    {
        return size;
    }

    @Override
    public final void setState(int state)
    {
        // Any state other than 1, including 2, unchecks the item.
        checked = state == 1;
    }

    @Override
    public final boolean isGroup()
    {
        return false;
    }

    @Override
    public final Drawable getIcon()
    {
        return icon;
    }

    @Override
    public final String name()
    {
        return path;
    }

}
