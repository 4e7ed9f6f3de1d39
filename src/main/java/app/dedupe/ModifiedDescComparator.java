/*
 * Orders images newest first by their modified value, so after sorting the first element has the
 * largest value.
 */
package app.dedupe;

import java.util.Comparator;

import app.model.ImageItem;

public final class ModifiedDescComparator implements Comparator<ImageItem> {

    @Override
    public final int compare(ImageItem c1, ImageItem c2) {
        if (c1.modified > c2.modified) {
            return -1;
        } else if (c1.modified == c2.modified) {
            return 0;
        } else {
            return 1;
        }
    }
}
