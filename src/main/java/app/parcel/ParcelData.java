/*
 * Parcelable record of an index, a label and a selected flag; writeToParcel and the Parcel
 * constructor must handle the three fields in the same order: int, then string, then one byte.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelData implements Parcelable {
    public static final Parcelable.Creator<ParcelData> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new ParcelData(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new ParcelData[i];
        }
    };

    public int index;
    public String label;
    public boolean selected;

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.index);
        parcel.writeString(this.label);
        // The flag travels as a byte, 1 for true and 0 for false; the reader treats any nonzero
        // byte as true.
        parcel.writeByte((byte) (this.selected ? 1 : 0));
    }

    public ParcelData() {
    }

    public ParcelData(Parcel parcel) {
        this.index = parcel.readInt();
        this.label = parcel.readString();
        this.selected = parcel.readByte() != 0;
    }
}
