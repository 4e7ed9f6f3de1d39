package app.imageutil

import android.content.Context
import android.content.pm.PackageManager
import android.provider.DocumentsContract

/**
 * MIME type helpers of the file lists.
 */
object DocumentMimes {
    /** The media types that the home lists show. */
    @JvmField
    val mimes = arrayOf("image/*", "audio/*", "video/*")

    fun isDirectory(mimeType: String?) = DocumentsContract.Document.MIME_TYPE_DIR == mimeType

    /** The type's first part, e.g. "image" for "image/png", as the analytics label. */
    fun getTypeLabel(mimeType: String?) = mimeType?.substringBefore('/')

    /** Whether the Wear OS companion is installed, so notifications get wearable actions. */
    fun hasWearable(context: Context) = try {
        context.packageManager.getPackageInfo("com.google.android.wearable.app", 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
