package app.parcel;

import files.FileInfo;

/**
 * A row of the big-file list: the file and whether the user ticked it.
 */
public final class BigFile {
    public final FileInfo info;
    public boolean selected;

    public BigFile(FileInfo info) {
        this.info = info;
    }
}
