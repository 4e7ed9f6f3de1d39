/*
 * Parcelable summary of one scanned kind of file: its total bytes, file count, matched entries
 * and, for the cache, its folder path.
 */
package media.cache;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The parcel layout is length, count, pathList, path. writeToParcel and the Parcel constructor must
 * keep this same order. toString leaves out path.
 */
public final class SpecificInfo implements Parcelable
{
	/**
	 * Parcel readers use this creator to rebuild instances through the Parcel constructor.
	 */
	public static final Creator<SpecificInfo> CREATOR = new SpecificInfoCreator();

	public long length;
	public int count;
	public List<FileEntry> pathList;
	public String path;

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public String toString()
	{
		return "SpecificInfo{" + ", length=" + length + ", count=" + count + ", pathList=" + pathList + "}";
	}
	

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeLong(length);
		dest.writeInt(count);
		// A null pathList is written as length -1 and read back as null. FileEntry must write each
		// entry in the form that FileEntry.CREATOR reads.
		dest.writeTypedList(pathList);
		dest.writeString(path);
	}

	public SpecificInfo(Parcel in)
	{
		length = in.readLong();
		count = in.readInt();
		pathList = in.createTypedArrayList(FileEntry.CREATOR);
		path = in.readString();
	}

	public SpecificInfo()
	{
	}

	public static final class SpecificInfoCreator implements Creator<SpecificInfo>
	{
		@Override
		public SpecificInfo createFromParcel(Parcel in)
		{
			return new SpecificInfo(in);
		}

		@Override
		public SpecificInfo[] newArray(int size)
		{
			return new SpecificInfo[size];
		}
	}
}
