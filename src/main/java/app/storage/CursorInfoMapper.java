package app.storage;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.DocumentsContract;

import java.util.Comparator;

/**
 * One document row of a documents provider (authority, id, MIME type, name, size, date, flags),
 * with the cursor readers the file lists use.
 */
public class CursorInfoMapper implements Parcelable {
    public String authority;
    public String docId;
    public String mimeType;
    public String displayName;
    public long lastModified;
    public int flags;
    public long size;

    /** Names compare without case. */
    public static final Comparator<String> nameComparator = String.CASE_INSENSITIVE_ORDER;

    /** Reads the cursor's current row. */
    public static CursorInfoMapper fromCursor(Cursor cursor) {
        CursorInfoMapper info = new CursorInfoMapper();
        info.authority = getString(cursor, "android:authority");
        info.docId = getString(cursor, DocumentsContract.Document.COLUMN_DOCUMENT_ID);
        info.mimeType = getString(cursor, DocumentsContract.Document.COLUMN_MIME_TYPE);
        info.displayName = getString(cursor, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
        info.lastModified = readLong(cursor, DocumentsContract.Document.COLUMN_LAST_MODIFIED);
        info.flags = getInt(cursor, DocumentsContract.Document.COLUMN_FLAGS);
        info.size = readLong(cursor, DocumentsContract.Document.COLUMN_SIZE);
        return info;
    }

    public static CursorInfoMapper map(Cursor cursor) {
        return fromCursor(cursor);
    }

    /** The column's text, or null when the cursor has no such column. */
    public static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    /** The column's number, or 0 when the cursor has no such column. */
    public static int getInt(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    /** The column's number, or -1 when the column is missing or empty. */
    public static long readLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 || cursor.isNull(index) ? -1 : cursor.getLong(index);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(authority);
        dest.writeString(docId);
        dest.writeString(mimeType);
        dest.writeString(displayName);
        dest.writeLong(lastModified);
        dest.writeInt(this.flags);
        dest.writeLong(size);
    }

    public static final Creator<CursorInfoMapper> CREATOR = new Creator<CursorInfoMapper>() {
        @Override
        public CursorInfoMapper createFromParcel(Parcel in) {
            CursorInfoMapper info = new CursorInfoMapper();
            info.authority = in.readString();
            info.docId = in.readString();
            info.mimeType = in.readString();
            info.displayName = in.readString();
            info.lastModified = in.readLong();
            info.flags = in.readInt();
            info.size = in.readLong();
            return info;
        }

        @Override
        public CursorInfoMapper[] newArray(int size) {
            return new CursorInfoMapper[size];
        }
    };
}
