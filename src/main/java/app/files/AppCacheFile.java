package app.files;

/**
 * One file or folder of an app's cache.
 */
public final class AppCacheFile {
    public String path;
    public String name;
    public long size;
}
