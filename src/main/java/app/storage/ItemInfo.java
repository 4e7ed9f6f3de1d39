package app.storage;

/**
 * A row of the file home list: its view type, the root or document it opens (with the storage
 * card's second and third roots), or the recent media it shows.
 */
public class ItemInfo {
    public int type;
    public DocumentFile document;
    public DocumentFile secondFile;
    public DocumentFile thirdFile;
    public DocumentFile imagesDocument;
    public DocumentFile downloadsDocument;
    public CursorInfoMapper cursorInfo;

    public ItemInfo() {
    }

    public ItemInfo(int type) {
        this.type = type;
    }
}
