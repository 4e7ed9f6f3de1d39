package junk;

import media.MediaType;

/**
 * Base of the junk found by a scan. totalSize holds the bytes the item adds to the scan's total.
 */
public class JunkItem implements Comparable<JunkItem> {
    public MediaType type;
    public long size;
    public long totalSize;

    public JunkItem() {
    }

    public JunkItem(MediaType type) {
        this.type = type;
    }

    @Override
    public int compareTo(JunkItem other) {
        return Long.compare(other.size, size);
    }
}
