package junk;

/**
 * A .log file found on external storage.
 */
public final class LogJunkData extends JunkItem {
    public String name;
    public String path;
}
