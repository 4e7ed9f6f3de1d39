package app.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos that look alike. The group counts as selected while any of its photos is checked.
 */
public final class SimilarGroup {
    public final String dateText;
    public List<ImageItem> items;
    public long hash;
    public boolean hasDuplicates;

    public SimilarGroup(String dateText, ArrayList<ImageItem> items) {
        this.dateText = dateText;
        this.items = items;
    }

    public List<ImageItem> getmList() {
        return items;
    }

    public boolean getSelected() {
        for (ImageItem item : items) {
            if (item.checked) {
                return true;
            }
        }
        return false;
    }
}
