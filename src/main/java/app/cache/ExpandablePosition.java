package app.cache;

import java.util.ArrayList;

/**
 * Position of a row in an expandable list: its group, child, flat index and type. A small shared
 * pool lets instances be reused.
 */
public final class ExpandablePosition
{
    /**
     * Shared by all callers. Every access is synchronized on the list itself.
     */
    public static final ArrayList<ExpandablePosition> pool = new ArrayList<ExpandablePosition>(5);

    /**
     * The group the item is in
     */
    public int groupPos;

    /**
     * The child position
     */
    public int childPos;

    /**
     * The flat list position
     */
    public int flatPos;

    /**
     * The position type
     */
    public int type;

    /**
     * Takes the first pooled instance if there is one, otherwise allocates a new one. The fields
     * are set after the instance has left the pool.
     */
    public static ExpandablePosition obtain(int type, int group, int child, int flatPos)
    {
        ExpandablePosition elp;
        synchronized (pool)
        {
            if (pool.size() > 0)
            {
                elp = pool.remove(0);
                elp.groupPos = 0;
                elp.childPos = 0;
                elp.flatPos = 0;
                elp.type = 0;
            }
            else
            {
                elp = new ExpandablePosition();
            }
        }
        elp.type = type;
        elp.groupPos = group;
        elp.childPos = child;
        elp.flatPos = flatPos;
        return elp;
    }

    /**
     * If this ExpandableListPosition was obtained through
     * {@link #obtain(int, int, int, int)} then calling this may (but is not
     * guaranteed to) recycle this to be returned by a later call to obtain.
     */
    public final void recycle()
    {
        synchronized (pool)
        {
            // At most five instances are kept. Further recycled ones are simply dropped.
            if (pool.size() < 5)
            {
                pool.add(this);
            }
        }
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;

        if ((o == null) || (ExpandablePosition.class != o.getClass()))
        {
            return false;
        }

        ExpandablePosition peer = (ExpandablePosition) o;
        // All four fields must match. Positions of different types are never equal.
        return ((groupPos == peer.groupPos) && (childPos == peer.childPos) && (flatPos == peer.flatPos) && (type == peer.type));
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields that equals compares, so equal positions hash alike.
        int result = groupPos;
        result = 31 * result + childPos;
        result = 31 * result + flatPos;
        result = 31 * result + type;
        return result;
    }

    @Override
    public String toString()
    {
        return androidx.activity.b_2.k(new StringBuilder().append("ExpandableListPosition{")
                .append("groupPos=").append(groupPos)
                .append(", childPos=").append(childPos)
                .append(", flatListPos=").append(flatPos)
                .append(", type="), type, '}');
    }

}
