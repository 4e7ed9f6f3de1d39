/*
 * DocumentFile2 over a content Uri. It asks the provider about the document on each call through a
 * fresh single-Uri SAF wrapper, so answers follow the current uri. Renames go through
 * ContentDocuments and replace the stored uri. Children and new documents are wrapped as
 * ContentDocumentFile with this object as parent.
 */
package app.storage

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile as SafDocument
import app.imageutil.ContentDocuments
import app.util2.MiscUtils

class ContentDocumentFile(parent: DocumentFile2?, val context: Context, private var uri: Uri) : DocumentFile2(parent!!) {

    /**
     * Throws if the provider reports no name, since both results are forced non-null.
     */
    override fun getName() = SafDocument.fromSingleUri(context, uri)!!.name!!

    override fun getUri() = uri

    override fun canRead() = SafDocument.fromSingleUri(context, uri)!!.canRead()

    override fun canWrite() = true

    // Check the file's MIME type
    override fun isFile(): Boolean {
        val mimeType = SafDocument.fromSingleUri(context, uri)!!.type
        // A directory MIME type, or a null or empty type, counts as not a file; for example,
        // text/plain gives true.
        return DocumentsContract.Document.MIME_TYPE_DIR != mimeType && !TextUtils.isEmpty(mimeType)
    }

    override fun isDirectory() =
        DocumentsContract.Document.MIME_TYPE_DIR == SafDocument.fromSingleUri(context, uri)!!.type

    override fun renameTo(displayName: String?): Boolean {
        // A null result returns false and keeps the old Uri. The new Uri
        // replaces the old one.
        val f = ContentDocuments.rename(context.contentResolver, uri, displayName) ?: return false
        this.uri = f
        return true
    }

    override fun listFiles() = MiscUtils.listDocumentChildren(context, uri).map<Uri, DocumentFile2> { s -> ContentDocumentFile(this, context, s) }.toTypedArray()

    /**
     * Null arguments or a null Uri from createDocument throw rather than returning null.
     */
    override fun createFile(mimeType: String?, displayName: String?) = ContentDocumentFile(this, context, DocumentsContract.createDocument(context.contentResolver, uri, mimeType!!, displayName!!)!!)
    
    override fun createDirectory(displayName: String?) =
        ContentDocumentFile(this, context, DocumentsContract.createDocument(context.contentResolver, uri, DocumentsContract.Document.MIME_TYPE_DIR, displayName!!)!!)

    override fun delete() = ContentDocuments.delete(context.contentResolver, uri)
}
