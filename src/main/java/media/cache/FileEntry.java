package media.cache;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One file found by the app-folder scan: its name, path, size and last change.
 */
public final class FileEntry implements Parcelable {
    public static final Creator<FileEntry> CREATOR = new Creator<FileEntry>() {
        @Override
        public FileEntry createFromParcel(Parcel in) {
            return new FileEntry(in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public FileEntry[] newArray(int size) {
            return new FileEntry[size];
        }
    };

    public final String name;
    public final String path;
    public final long size;
    public final long time;

    public FileEntry(String name, String path, long size, long time) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(size);
        dest.writeLong(time);
    }
}
