/*
 * DocumentFile2 over a Storage Access Framework Uri. Queries build a fresh single-Uri DocumentFile
 * on each call, so they follow the current uri. Rename, create and delete call DocumentsContract
 * directly. They turn a FileNotFoundException into a printed stack trace and a false or null
 * result instead of throwing. Children and created documents are wrapped with this object as
 * parent.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import androidx.documentfile.provider.DocumentFile as SafDocument
import app.util2.MiscUtils
import java.io.FileNotFoundException

class SafDocumentFile(parent: DocumentFile2?, val context: Context, private var uri: Uri) : DocumentFile2(parent!!) {

    /**
     * Throws if the provider reports no name, because both results are forced non-null.
     */
    override fun getName() = SafDocument.fromSingleUri(context, uri)!!.name!!

    override fun getUri() = uri

    override fun canRead() = SafDocument.fromSingleUri(context, uri)!!.canRead()

    override fun canWrite() = SafDocument.fromSingleUri(context, uri)!!.canWrite()

    override fun isFile() = SafDocument.fromSingleUri(context, uri)!!.isFile

    override fun isDirectory() =
        DocumentsContract.Document.MIME_TYPE_DIR == SafDocument.fromSingleUri(context, uri)!!.type

    /**
     * On success the returned Uri replaces the stored one, since DocumentsContract may give a
     * renamed document a new Uri. On failure the old Uri is kept.
     */
    override fun renameTo(displayName: String?): Boolean {
        var f: Uri? = null
        try {
            f = DocumentsContract.renameDocument(context.contentResolver, uri, displayName)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        if (f == null) return false
        this.uri = f
        return true
    }

    override fun listFiles() = MiscUtils.listDocumentChildren(context, uri).map<Uri, DocumentFile2> { s -> SafDocumentFile(this, context, s) }.toTypedArray()

    /**
     * A null mimeType or displayName still throws through !!. Only a FileNotFoundException or a
     * null result from the provider gives null.
     */
    override fun createFile(mimeType: String?, displayName: String?): SafDocumentFile? {
        var f: Uri? = null
        try {
            f = DocumentsContract.createDocument(context.contentResolver, uri, mimeType!!, displayName!!)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return if (f != null) SafDocumentFile(this, context, f) else null
    }

    override fun createDirectory(displayName: String?): SafDocumentFile? {
        var f: Uri? = null
        try {
            f = DocumentsContract.createDocument(context.contentResolver, uri, DocumentsContract.Document.MIME_TYPE_DIR, displayName!!)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return if (f != null) SafDocumentFile(this, context, f) else null
    }

    /**
     * Stays false when the provider reports failure or the document cannot be found.
     */
    override fun delete(): Boolean {
        var f = false
        try {
            f = DocumentsContract.deleteDocument(context.contentResolver, uri)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return f
    }
}
