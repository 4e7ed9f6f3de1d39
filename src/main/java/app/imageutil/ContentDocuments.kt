package app.imageutil

import android.content.ContentResolver
import android.net.Uri
import android.provider.DocumentsContract

/**
 * Document operations through the documents providers.
 */
object ContentDocuments {
    fun rename(resolver: ContentResolver, uri: Uri, displayName: String?): Uri? =
        DocumentsContract.renameDocument(resolver, uri, displayName!!)

    fun delete(resolver: ContentResolver, uri: Uri) = DocumentsContract.deleteDocument(resolver, uri)

    /** The document's uri, from which its icon or thumbnail loads. */
    fun getIconForDocument(authority: String?, docId: String?): Uri =
        DocumentsContract.buildDocumentUri(authority, docId)
}
