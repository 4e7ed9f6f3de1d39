package junk;

/**
 * A .tmp file found on external storage.
 */
public final class TmpJunkData extends JunkItem {
    public String name;
    public String path;
}
