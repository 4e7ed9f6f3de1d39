/*
 * The root of the cache tree. It tracks a combined check state (0, 1 or 2) and the total size of
 * checked leaves. selectAll sets every child, including the entries inside groups, to one state.
 * setChildChecked changes a single item, adjusts totalSize, then recomputes checkState through
 * updateGroupState.
 */
package app.cache;

import tree.Callback;

import java.util.ArrayList;

public final class CacheTree extends CacheNode<Callback>
{

    public boolean allExpanded = false;

    // 0 unchecked, 1 checked, 2 mixed
    public int checkState = 0;

    // calculate total selected size
    public long totalSize;

    public CacheTree(String name)
    {
        super(name);
    }

    public final void selectAll(boolean select)
    {
        // Only children that are not AppCacheGroup add to this sum, so entries inside groups do
        // not count toward totalSize.
        long _size = 0;
        for(int i=0;i<children.size();i++)
        {
            if (children.get(i) instanceof AppCacheGroup)
            {
                ((AppCacheGroup) children.get(i)).state = select ? 1 : 0;
                for(CacheEntry sub : ((AppCacheGroup) children.get(i)).children)
                {

                    ((AppCacheGroup) children.get(i)).state = select ? 1 : 0;
                    sub.setState(select ? 1 : 0);

                }
            }
            else
            {
                checkState = select ? 1 : 0;
                ((Callback) children.get(i)).setState(checkState);

                _size+= ((Callback) children.get(i)).getSize();

            }
        }

        // Deselecting zeroes totalSize whatever it held before.
        totalSize = (select ? _size : 0);

        checkState = select ? 1 : 0;
    }

    public final void setChildChecked(Callback item, boolean checked)
    {
        // When the item already has the requested state nothing changes, so setting the same state
        // twice cannot add its size twice.
        final boolean isChecked = (item.getState() == 1);

        if (isChecked != checked)
        {
            item.setState(checked ? 1 : 0);

            if (checked)
            {
                totalSize += item.getSize();
            }
            else
            {
                totalSize -= item.getSize();
            }

            updateGroupState();
        }
    }

    public final void updateGroupState()
    {
        // -1 means no non-group child has been seen yet, and it stays -1 if there are none.
        // Example: states 1, 1, 0 give 1, then 1, then 2 and the loop stops.
        int overallCS = -1;
        for(int i=0;i<children.size();i++)
        {
            // only items that are not groups count
            if (!((Callback) children.get(i)).isGroup())
            {
                final int cs = ((Callback) children.get(i)).getState();

                if (overallCS < 0)
                    overallCS = cs;
                else if (overallCS == cs && cs != 2)
                    ; // same
                else
                {
                    overallCS = 2;
                    break;
                }

            }
        }

        checkState = overallCS;
    }
}
