package app.model;

import java.util.ArrayList;

/**
 * Photos taken within one time window.
 */
public final class ImageGroup {
    public final ArrayList<ImageItem> items;

    public ImageGroup(ArrayList<ImageItem> items) {
        this.items = items;
    }
}
