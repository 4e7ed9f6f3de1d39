package app.storage;

/**
 * A row of the file home list: its view type, the root or document it opens (with the storage
 * card's second and third roots), or the recent media it shows. The list's adapter reads the same
 * fields under other names: viewType (type), file and document (path), imagesDocument (secondFile),
 * thirdFile and downloadsDocument (alternatePath), mapped (cursorInfo).
 */
public class ItemInfo {
    public int type;
    public DocumentFile path;
    public DocumentFile secondFile;
    public DocumentFile alternatePath;
    public CursorInfoMapper cursorInfo;

    public ItemInfo() {
    }

    public ItemInfo(int type) {
        this.type = type;
    }

    public int getViewType() {
        return type;
    }

    public void setViewType(int viewType) {
        type = viewType;
    }

    public DocumentFile getDocument() {
        return path;
    }

    public void setDocument(DocumentFile document) {
        path = document;
    }

    public DocumentFile getFile() {
        return path;
    }

    public DocumentFile getImagesDocument() {
        return secondFile;
    }

    public void setImagesDocument(DocumentFile document) {
        secondFile = document;
    }

    public DocumentFile getDownloadsDocument() {
        return alternatePath;
    }

    public void setDownloadsDocument(DocumentFile document) {
        alternatePath = document;
    }

    public DocumentFile getThirdFile() {
        return alternatePath;
    }

    public CursorInfoMapper getMapped() {
        return cursorInfo;
    }

    public void setMapped(CursorInfoMapper mapped) {
        cursorInfo = mapped;
    }
}
