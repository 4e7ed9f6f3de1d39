/*
 * Holds a named group of app cache entries for the cache tree, reporting the size and check state
 * stored in its own public fields rather than values summed from its children. Its icon is looked
 * up through the PackageManager from packageName, and it always reports itself as a group and as
 * expanded.
 */
package app.cache;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import tree.Callback;
import tree.Node;

import java.util.ArrayList;

public final class AppCacheGroup implements Callback, Node
{
    /**
     * Filled by the caller; getChildCount reports its size and CacheTree.selectAll walks it to set
     * each entry's state.
     */
    public final ArrayList<CacheEntry> children = new ArrayList<>();
    public final PackageManager packageManager;
    /**
     * Returned as is by getSize, so the caller must keep it in step with the entries.
     */
    public long size;
    public String packageName;
    public final String name;
    /**
     * CacheTree.selectAll writes 0 or 1 straight into this field without going through setState.
     */
    public int state;

    public AppCacheGroup(PackageManager packageManager, String name)
    {
        this.name = name;
        this.packageManager = packageManager;
    }

    @Override
    public final String getSubtitle()
    {
        String subtitle = null;

        return subtitle;
    }

    @Override
    public final int getChildCount()
    {
        return children.size();
    }

    /**
     * The cast throws ClassCastException for any parent other than a CacheTree, and the reference
     * is not stored.
     */
    @Override
    public final void setParent(Node parent)
    {
        // the parent of a group must be the tree
        CacheTree tree = (CacheTree) parent;
    }

    @Override
    public final int getState()
    {
        return state;
    }

    @Override
    public final long getSize()
    {
        return size;
    }

    @Override
    public final void setState(int state)
    {
        this.state = state;
    }

    @Override
    public final boolean isGroup()
    {
        return true;
    }

    @Override
    public final Drawable getIcon()
    {
        Drawable icon;

        // A null or empty packageName gives no icon without asking the PackageManager.
        if (TextUtils.isEmpty(packageName))
        {
            icon = null;
        }
        else
        {
            try
            {
                icon = packageManager.getApplicationIcon(packageName);
            }
            catch (Throwable e)
            {
                // Any failure, such as NameNotFoundException for a package that is not installed,
                // also yields a null icon.
                icon = null;
            }
        }

        return icon;
    }

    @Override
    public final boolean isExpanded()
    {
        return true;
    }

    @Override
    public final String name()
    {
        return name;
    }

}
