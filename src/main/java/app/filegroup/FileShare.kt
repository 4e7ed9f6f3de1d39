package app.filegroup

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificItemActivity
import g0.c_2
import java.io.File
import java.io.IOException
import org.xmlpull.v1.XmlPullParserException

object FileShare {

    fun getFileUri(context: SpecificItemActivity, file: File?): Uri {
        return if (Build.VERSION.SDK_INT >= 24) {
            val applicationContext = context.applicationContext
            // For package "com.example" this gives "com.example.provider".
            val authority = context.applicationContext.packageName + ".provider"
            val cache = c_2.d
            // Path strategies are parsed once per authority and then cached
            val strategy: c_2.b_2 = synchronized(cache) {
                // Lookup and store share one lock, so each authority is parsed at most once even
                // with concurrent callers.
                var cached: c_2.b_2? = cache[authority]
                if (cached == null) {
                    val parsed: c_2.b_2 = try {
                        c_2.a(applicationContext, authority)
                    } catch (e: IOException) {
                        // Parse failures are not cached, so a later call parses again.
                        throw IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e)
                    } catch (e: XmlPullParserException) {
                        throw IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e)
                    }
                    cache[authority] = parsed
                    cached = parsed
                }
                cached
            }
            strategy.a(file)
        } else {
            Uri.fromFile(file)
        }
    }



    fun openFile(context: SpecificItemActivity, path: String?, type: String?) {
        // Ignore taps that follow the previous one within 800 ms
        val currentTimeMillis = System.currentTimeMillis()
        // A tap at 1700 after an accepted one at 1000 is dropped; dropped taps leave lastClickTime
        // alone.
        val doubleClick = currentTimeMillis - lastClickTime < 800L
        if (doubleClick) return
        lastClickTime = currentTimeMillis
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            if (TextUtils.equals(type, "text/*")) {
                intent.addCategory(Intent.CATEGORY_DEFAULT)
            }
            // The receiving app needs these grants to open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(FileShare.getFileUri(context, File(path)), type)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
        }
    }

    var lastClickTime: Long = 0
}
