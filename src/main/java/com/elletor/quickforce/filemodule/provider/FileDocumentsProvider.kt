package com.elletor.quickforce.filemodule.provider

import android.content.pm.ApplicationInfo
import android.content.res.AssetFileDescriptor
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Point
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.os.storage.StorageManager
import android.provider.DocumentsContract.Document
import android.provider.DocumentsContract.Root
import android.provider.DocumentsProvider
import android.webkit.MimeTypeMap
import app.imageutil.MimeIcons
import com.phone.manager.clean.security.R
import java.io.File
import java.io.FileNotFoundException

/**
 * The base of the app's documents providers, which the file home reads by authority. A document
 * is a file, named by its path; a root's own document may instead be a collection of files, named
 * by the root's id. The roots' mime types hold the key the file home shows a root by.
 */
abstract class FileDocumentsProvider : DocumentsProvider() {
    override fun onCreate() = true

    /** The files of the collection that a root's document stands for. */
    open fun collection(id: String) = emptySequence<File>()

    override fun queryDocument(documentId: String, projection: Array<out String>?): Cursor =
        if (documentId.startsWith("/")) documents(sequenceOf(File(documentId)))
        else MatrixCursor(DOCUMENT_COLUMNS).apply { addRow(arrayOf<Any?>(documentId, Document.MIME_TYPE_DIR, documentId, null, null, 0)) }

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?, sortOrder: String?): Cursor =
        documents(if (parentDocumentId.startsWith("/")) File(parentDocumentId).listFiles().orEmpty().asSequence() else collection(parentDocumentId))

    override fun openDocument(documentId: String, mode: String, signal: CancellationSignal?): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File(documentId), ParcelFileDescriptor.parseMode(mode))

    /** An image is its own thumbnail: the reader scales it down. */
    override fun openDocumentThumbnail(documentId: String, sizeHint: Point?, signal: CancellationSignal?) =
        AssetFileDescriptor(openDocument(documentId, "r", signal), 0, AssetFileDescriptor.UNKNOWN_LENGTH)

    /** A name that is taken gets a number: "New folder (2)". */
    override fun createDocument(parentDocumentId: String, mimeType: String, displayName: String): String {
        var file = File(parentDocumentId, displayName)
        var number = 1
        while (file.exists()) file = File(parentDocumentId, "$displayName (${++number})")
        if (!(if (mimeType == Document.MIME_TYPE_DIR) file.mkdir() else file.createNewFile())) throw FileNotFoundException("Can't create $file")
        return file.path
    }

    fun documents(files: Sequence<File>, name: (File) -> String = File::getName) = MatrixCursor(DOCUMENT_COLUMNS).apply {
        for (file in files) {
            val type = mimeType(file)
            val flags = (if (file.isDirectory && file.canWrite()) Document.FLAG_DIR_SUPPORTS_CREATE else 0) or
                (if (type.startsWith("image/")) Document.FLAG_SUPPORTS_THUMBNAIL else 0)
            addRow(arrayOf<Any?>(file.path, type, name(file), file.lastModified(), file.length(), flags))
        }
    }

    fun roots(vararg rows: Array<Any?>) = MatrixCursor(ROOT_COLUMNS).apply { rows.forEach { addRow(it) } }

    /** A root whose document is the collection of the same id. */
    fun collectionRoot(id: String, title: Int, key: String?, flags: Int = 0, icon: Int = 0) = arrayOf<Any?>(id, id, flags, key, context!!.getString(title), null, null, icon)

    companion object {
        val ROOT_COLUMNS = arrayOf(Root.COLUMN_ROOT_ID, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_FLAGS, Root.COLUMN_MIME_TYPES,
            Root.COLUMN_TITLE, Root.COLUMN_AVAILABLE_BYTES, Root.COLUMN_CAPACITY_BYTES, Root.COLUMN_ICON)
        val DOCUMENT_COLUMNS = arrayOf(Document.COLUMN_DOCUMENT_ID, Document.COLUMN_MIME_TYPE, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_LAST_MODIFIED, Document.COLUMN_SIZE, Document.COLUMN_FLAGS)

        fun mimeType(file: File) = if (file.isDirectory) Document.MIME_TYPE_DIR
            else MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension.lowercase()) ?: "application/octet-stream"

        /** The files of the external storage, the newest first. */
        fun storageFiles() = Environment.getExternalStorageDirectory().walk().filter { it.isFile }.sortedByDescending { it.lastModified() }
    }
}

/**
 * The external storage, its folders and files, with its free and total space; its Download folder;
 * and any further storage volume (a memory card, a USB drive) the app has a folder on.
 */
class ExternalStorageProvider : FileDocumentsProvider() {
    override fun queryRoots(projection: Array<out String>?): Cursor {
        val context = context!!
        val storage = Environment.getExternalStorageDirectory()
        val download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        val volumes = context.getExternalFilesDirs(null).drop(1).filterNotNull().map { File(it.path.substringBefore("/Android/")) }
        return roots(arrayOf<Any?>("primary", storage.path, Root.FLAG_SUPPORTS_CREATE, null, context.getString(R.string.storage), storage.usableSpace, storage.totalSpace, R.drawable.ic_doc_folder),
            arrayOf<Any?>("download", download.path, Root.FLAG_SUPPORTS_CREATE, "downloads", context.getString(R.string.downloads), null, null, 0),
            *volumes.map { volume ->
                val name = context.getSystemService(StorageManager::class.java).getStorageVolume(volume)?.getDescription(context) ?: volume.name
                arrayOf<Any?>(volume.path, volume.path, Root.FLAG_SUPPORTS_CREATE, null, name, volume.usableSpace, volume.totalSpace, R.drawable.ic_doc_folder)
            }.toTypedArray())
    }
}

/** The storage's media: recent media, and images, videos and audio each. */
class MediaDocumentsProvider : FileDocumentsProvider() {
    private val types = mapOf("images_root" to "image/", "videos_root" to "video/", "audio_root" to "audio/")

    /** The recents root is kept off the file home's shortcuts (the flag it skips), as its media have their own row. */
    override fun queryRoots(projection: Array<out String>?) = roots(
        collectionRoot("recents", R.string.recent, null, Root.FLAG_SUPPORTS_RECENTS or 0x10000), collectionRoot("images_root", R.string.images, "images"),
        collectionRoot("videos_root", R.string.videos, "videos"), collectionRoot("audio_root", R.string.audios, "audio"))

    override fun collection(id: String): Sequence<File> {
        val wanted = types[id]?.let { listOf(it) } ?: types.values
        return storageFiles().filter { file -> wanted.any { mimeType(file).startsWith(it) } }
    }

    override fun queryRecentDocuments(rootId: String, projection: Array<out String>?) = documents(collection(rootId))
}

/** The storage's documents and archives, told apart by the icon the file lists give their type. */
class NonMediaDocumentsProvider : FileDocumentsProvider() {
    private val documentIcons = setOf(R.drawable.ic_doc_document, R.drawable.ic_doc_pdf, R.drawable.ic_doc_word, R.drawable.ic_doc_excel,
        R.drawable.ic_doc_powerpoint, R.drawable.ic_doc_presentation, R.drawable.ic_doc_spreadsheet, R.drawable.ic_doc_text)

    override fun queryRoots(projection: Array<out String>?) = roots(
        collectionRoot("document_root", R.string.documents, "document_root", icon = R.drawable.ic_file_word),
        collectionRoot("archive_root", R.string.archives, "archive_root", icon = R.drawable.ic_file_zip))

    override fun collection(id: String) = storageFiles().filter {
        val type = mimeType(it)
        val icon = MimeIcons.iconByMime[type]
        if (id == "archive_root") icon == R.drawable.ic_doc_archive else icon in documentIcons || type.startsWith("text/")
    }
}

/** The apps the user installed, as their package files under their names. */
class AppsProvider : FileDocumentsProvider() {
    override fun queryRoots(projection: Array<out String>?) = roots(collectionRoot("user_apps", R.string.apps, "user_apps"))

    override fun queryChildDocuments(parentDocumentId: String, projection: Array<out String>?, sortOrder: String?): Cursor {
        val pm = context!!.packageManager
        val apps = pm.getInstalledApplications(0).filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }.associateBy { File(it.sourceDir) }
        return documents(apps.keys.asSequence()) { apps.getValue(it).loadLabel(pm).toString() }
    }
}
