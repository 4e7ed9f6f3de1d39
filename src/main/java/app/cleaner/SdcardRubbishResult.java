/*
 * Describes one group of leftover files or folders on shared storage as a junk item. It records
 * paths, a file count and an id taken from a class-wide counter. Identity and hashing use only
 * that id. Sorting puts the largest size first.
 */
package app.cleaner;


import junk.JunkItem;
import media.MediaType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class SdcardRubbishResult extends JunkItem {

    public static final class PathEntry {}

    /**
     * Shared by both constructors, so ids start at 1 and rise across every instance created in the
     * process.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1);
    public String apkName;
    public final ArrayList<String> pathList = new ArrayList<>(0);
    public final ArrayList<PathEntry> entries = new ArrayList<>();
    public final ArrayList fileList;
    public final ArrayList dirList;
    public long fileCount;
    public final int id;

    public SdcardRubbishResult(int kind) {
        super(MediaType.USELESSTHUMBNAIL);
        new ArrayList<>(0);
        this.fileList = new ArrayList<>();
        this.dirList = new ArrayList<>();
        this.fileCount = 0;
        // getAndIncrement hands each instance a distinct id, even when instances are created on
        // several threads.
        this.id = nextId.getAndIncrement();
    }

    @Override
    public final int compareTo(JunkItem ar) {
        // Callers must only compare with other SdcardRubbishResult items, or the cast throws
        // ClassCastException. A larger size returns -1, so sizes 300, 100 and 200 sort as 300,
        // 200, 100.
        SdcardRubbishResult jf=(SdcardRubbishResult)ar;
        if (this.size > jf.size) {
            return -1;
        } else if (this.size < jf.size) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * A null path is ignored. Otherwise pathList and entries each grow by one, so their sizes stay
     * equal.
     */
    public final void addPath(String path) {
        if(path == null){
            return;
        }
        entries.add(new PathEntry());
        pathList.add(path);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SdcardRubbishResult that = (SdcardRubbishResult) o;
        // Equality depends only on id, so two results holding the same paths and size are still
        // different.
        return this.id == that.id;
    }

    @Override
    public final int hashCode() {
        return this.id;
    }

    @Override
    public final String toString() {
        return new StringBuilder("SDcardRubbishResult{mApkName='").append(this.apkName).append('\'').append(", mAppName='").append((String)null).append('\'').append(", mFiles=").append((Object)null).append(", mFilesCount=").append(this.fileCount).append(", mFoldersCount=").append(0L).append(", mPathList=").append(this.pathList).append(", mSize=").append(this.size).append('}').toString();
    }

    @Deprecated
    public SdcardRubbishResult() {
        new ArrayList<>(0);
        this.fileList = new ArrayList<>();
        this.dirList = new ArrayList<>();
        this.fileCount = 0;
        this.id = nextId.getAndIncrement();
    }

}
