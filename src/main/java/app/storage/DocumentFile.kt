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
    /** The provider's icon of the root (a drawable of the provider's package; 0: none). */
    val icon: Int = 0,
    /** A storage's free and total bytes (0: not a storage). */
    val availableBytes: Long = 0,
    val capacityBytes: Long = 0,
) : Parcelable {
    val uri: Uri get() = DocumentsContract.buildRootUri(authority, rootId)

    /** The root's top document. */
    val documentUri: Uri get() = DocumentsContract.buildDocumentUri(authority, documentId)

    /** A root is mounted (and ready to list) when the provider gives it a top document. */
    fun isMounted() = documentId != null

    fun isReady() = isMounted()

    /** Mounted and holding something. */
    fun isUsable() = isMounted() && flags and DocumentsContract.Root.FLAG_EMPTY == 0

    /** The root's icon: an icon of this app (0: none), else the provider's icon id and authority. */
    val iconRes: Int get() = 0
    val iconProvider: Int get() = icon
    val iconName: String get() = authority

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(authority)
        dest.writeString(rootId)
        dest.writeString(documentId)
        dest.writeInt(this.flags)
        dest.writeString(mimeType)
        dest.writeString(displayName)
        dest.writeInt(icon)
        dest.writeLong(availableBytes)
        dest.writeLong(capacityBytes)
    }

    companion object CREATOR : Parcelable.Creator<DocumentFile> {
        /** Opens the root doc (of the home's root) in the system's file screen. */
        fun open(activity: android.app.Activity?, doc: DocumentFile?, root: DocumentFile?) {
            val target = doc ?: return
            try {
                activity?.startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW)
                    .setDataAndType(target.uri, DocumentsContract.Root.MIME_TYPE_ITEM))
            } catch (e: android.content.ActivityNotFoundException) {
            }
        }

        fun isMediaDocument(doc: DocumentFile) = doc.authority == app.imageutil.StorageRoot.MEDIA

        override fun createFromParcel(source: Parcel) = DocumentFile(
            source.readString()!!, source.readString()!!, source.readString(), source.readInt(),
            source.readString(), source.readString(), source.readInt(), source.readLong(), source.readLong(),
        )

        override fun newArray(size: Int) = arrayOfNulls<DocumentFile>(size)
    }
}
