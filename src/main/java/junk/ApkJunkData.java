package junk;

/**
 * A .apk file found on external storage.
 */
public final class ApkJunkData extends JunkItem {
    public String name;
    public String path;
}
