/*
 * Abstract document node that the SAF and content-Uri classes implement, giving one interface for
 * naming, access checks, listing, creating, renaming and deleting documents.
 */
package app.storage

import android.net.Uri

abstract class DocumentFile2(val parent: DocumentFile2) {
    abstract fun getName(): String

    abstract fun getUri(): Uri

    abstract fun canRead(): Boolean

    abstract fun canWrite(): Boolean

    abstract fun delete(): Boolean

    abstract fun isFile(): Boolean

    abstract fun isDirectory(): Boolean

    abstract fun renameTo(displayName: String?): Boolean

    abstract fun listFiles(): Array<DocumentFile2>

    abstract fun createFile(mimeType: String?, displayName: String?): DocumentFile2?

    abstract fun createDirectory(displayName: String?): DocumentFile2?
}
