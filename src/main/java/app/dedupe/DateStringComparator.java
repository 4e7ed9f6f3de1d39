/*
 * Orders images by comparing their dateText strings lexicographically, one character at a time.
 */
package app.dedupe;

import java.util.Comparator;

import app.model.ImageItem;

public final class DateStringComparator implements Comparator<ImageItem> {

    @Override
    public final int compare(ImageItem c1, ImageItem c2) {
        return c1.dateText.compareTo(c2.dateText);
    }
}
