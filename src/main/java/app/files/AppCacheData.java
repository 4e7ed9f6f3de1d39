package app.files;

import java.util.ArrayList;

/**
 * The cache of one installed app: its label, package and files. totalSize holds the bytes of all
 * its files.
 */
public final class AppCacheData {
    public String name;
    public String packageName;
    public final ArrayList<AppCacheFile> files = new ArrayList<>();
    public long totalSize;
}
