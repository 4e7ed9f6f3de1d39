package app.imageutil

import android.content.Context
import android.provider.DocumentsContract.Root
import app.storage.DocumentFile

/**
 * The roots of the app's documents providers, read from each provider's roots query and kept
 * until refresh().
 */
class StorageRoot(private val context: Context) {
    private val roots = HashMap<String, List<DocumentFile>>()

    val providerQuery = RootsQuery()

    val root get() = find(EXTERNAL_STORAGE, "primary")

    val recentsRoot get() = find(MEDIA, "recents")

    /** A storage root to fall back on when the primary one is missing. */
    val fallbackRoot get() = root ?: providerQuery.queryAuthority(EXTERNAL_STORAGE).firstOrNull()

    /** The storage's Download folder, where received files go. */
    fun homeDocument() = find(EXTERNAL_STORAGE, "download")

    /** The storage card's places: the phone's storage, then a second volume and a third (a USB drive), when there are. */
    fun recentsDocument() = root

    fun imagesDocument() = volumes.getOrNull(0)

    fun downloadsDocument() = volumes.getOrNull(1)

    private val volumes get() = providerQuery.queryAuthority(EXTERNAL_STORAGE).filter { it.rootId != "primary" && it.rootId != "download" }

    fun refresh() = synchronized(roots) { roots.clear() }

    private fun find(authority: String, rootId: String) =
        providerQuery.queryAuthority(authority).firstOrNull { it.rootId == rootId }

    inner class RootsQuery {
        /** The provider's roots; none when the provider is missing or fails. */
        fun queryAuthority(authority: String): List<DocumentFile> = synchronized(roots) {
            roots.getOrPut(authority) { load(authority) }
        }

        private fun load(authority: String): List<DocumentFile> {
            val result = ArrayList<DocumentFile>()
            try {
                context.contentResolver.query(android.provider.DocumentsContract.buildRootsUri(authority), null, null, null)?.use { c ->
                    while (c.moveToNext()) {
                        result.add(DocumentFile(
                            authority, c.getString(c.getColumnIndexOrThrow(Root.COLUMN_ROOT_ID)),
                            c.getString(c.getColumnIndexOrThrow(Root.COLUMN_DOCUMENT_ID)),
                            c.getInt(c.getColumnIndexOrThrow(Root.COLUMN_FLAGS)),
                            c.getString(c.getColumnIndexOrThrow(Root.COLUMN_MIME_TYPES)),
                            c.getString(c.getColumnIndexOrThrow(Root.COLUMN_TITLE)),
                            c.getInt(c.getColumnIndexOrThrow(Root.COLUMN_ICON)),
                            c.getLong(c.getColumnIndexOrThrow(Root.COLUMN_AVAILABLE_BYTES)),
                            c.getLong(c.getColumnIndexOrThrow(Root.COLUMN_CAPACITY_BYTES)),
                        ))
                    }
                }
            } catch (e: Exception) {
            }
            return result
        }
    }

    companion object {
        const val EXTERNAL_STORAGE = "com.phone.manager.clean.security.externalstorage.documents"
        const val MEDIA = "com.phone.manager.clean.security.media.documents"

        /** Forgets the cached roots of a provider, so the next query reads them again. */
        fun launchPackage(context: Context, authority: String) {
            (context.applicationContext as? app.App)?.storage?.roots?.let { synchronized(it) { it.remove(authority) } }
        }
    }
}
