package app.model;

import java.io.File;

/**
 * A photo of the similar-photo scan. primary marks the one a group keeps (shown as the best),
 * checked the ones the user ticked.
 */
public final class ImageItem {
    public final long mediaId;
    public final String path;
    public final String dateAdded;
    public final long size;
    public final String dateText;
    public final long modified;
    public boolean hashed;
    public long hash;
    public boolean grouped;
    public boolean primary;
    public boolean checked;

    public ImageItem(long mediaId, String path, String dateAdded, long size, String dateText) {
        this.mediaId = mediaId;
        this.path = path;
        this.dateAdded = dateAdded;
        this.size = size;
        this.dateText = dateText;
        this.modified = new File(path).lastModified();
    }
}
