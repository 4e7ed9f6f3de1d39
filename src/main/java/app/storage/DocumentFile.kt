package app.storage

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.DocumentsContract

/**
 * A root of a documents provider (a storage volume, the media or app collections), as the
 * provider's roots query describes it.
 */
class DocumentFile(
    val authority: String,
    val rootId: String,
    val documentId: String?,
    val flags: Int,
    val mimeType: String?,
    val displayName: String?,
) : Parcelable {
    val uri: Uri get() = DocumentsContract.buildRootUri(authority, rootId)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authority)
        dest.writeString(rootId)
        dest.writeString(documentId)
        dest.writeInt(this.flags)
        dest.writeString(mimeType)
        dest.writeString(displayName)
    }

    companion object CREATOR : Parcelable.Creator<DocumentFile> {
        override fun createFromParcel(source: Parcel) = DocumentFile(
            source.readString()!!, source.readString()!!, source.readString(), source.readInt(),
            source.readString(), source.readString(),
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentFile>(size)
    }
}
