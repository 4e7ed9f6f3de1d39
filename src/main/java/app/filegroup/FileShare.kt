/*
 * Opens a local file in another app through an ACTION_VIEW intent. openFile builds the intent and
 * gets the file's URI from getFileUri, which returns a FileProvider content URI on API 24 and up
 * and a plain file URI below, while lastClickTime debounces repeated calls.
 */
package app.filegroup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificItemActivity
import androidx.core.content.FileProvider
import java.io.File

object FileShare {

    fun getFileUri(context: SpecificItemActivity, file: File?): Uri {
        return if (Build.VERSION.SDK_INT >= 24) {
            val authority = context.applicationContext.packageName + ".provider"
            // On API 24 and up a null file throws here, before any provider lookup.
            FileProvider.getUriForFile(context, authority, file!!)
        } else {
            Uri.fromFile(file)
        }
    }



    @JvmStatic
    fun openFile(context: SpecificItemActivity, path: String?, type: String?) {
        // Ignore taps that follow the previous one within 800 ms
        val currentTimeMillis = System.currentTimeMillis()
        // For example, an accepted tap at 1000 and the next at 1700 give 700, so that tap is
        // dropped and lastClickTime stays at 1000.
        val doubleClick = currentTimeMillis - lastClickTime < 800L
        if (doubleClick) return
        lastClickTime = currentTimeMillis
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            if (TextUtils.equals(type, "text/*")) {
                intent.addCategory(Intent.CATEGORY_DEFAULT)
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(FileShare.getFileUri(context, File(path)), type)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts at 0, so the first call is never debounced.
     */
    var lastClickTime: Long = 0
}
