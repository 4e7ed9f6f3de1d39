/*
 * Maps MIME type strings to drawable resource ids, and turns those ids into icons and short type
 * labels for files, document-provider entries, content providers and APK archives. The singleton's
 * init block fills one shared map through register, which throws on a MIME type given twice;
 * getTypeLabel, getIconForMime and getApkArchiveIcon read that map afterwards. A lookup that
 * misses the map falls back to the text before the first slash of the MIME type, and then to a
 * generic icon or the label "file". getIconForDocument handles directory entries itself and passes
 * everything else to getIconForMime, while getApkArchiveIcon uses getPackageIconBitmap on API 26
 * and above.
 */
package app.imageutil

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import com.phone.manager.clean.security.R
import androidx.collection.ArrayMap as ResultHolder
import androidx.core.content.ContextCompat as ContextColors
import androidx.core.graphics.drawable.DrawableCompat as DrawableTinting

object MimeIcons {
    /**
     * Keys are full MIME strings matched exactly, and values are drawable resource ids, with many
     * types sharing one id. The map is public and mutable, so code elsewhere can add entries after
     * init.
     */
    @JvmField
    val iconByMime: ResultHolder<String, Int> = ResultHolder()

    /**
     * Runs once, on first access to the object, before any method body. A repeated MIME type makes
     * register throw here, which fails the object's initialization.
     */
    init {
        register(
            R.drawable.ic_doc_apk,
            "application/vnd.android.package-archive")
        // These audio and video formats sit under application/, so the top-level fallback in
        // getIconForMime and getTypeLabel would not find them without an explicit entry.
        register(
            R.drawable.ic_doc_audio,
            "application/ogg"
        )
        register(
            R.drawable.ic_doc_audio,
            "application/x-flac"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/pgp-keys"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/pgp-signature"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs12"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs7-certreqresp"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs7-crl"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-x509-ca-cert"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-x509-user-cert"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs7-certificates"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs7-mime"
        )
        register(
            R.drawable.ic_doc_certificate,
            "application/x-pkcs7-signature"
        )
        // Markup, feeds, scripts, TeX and programming-language sources all share the source-code
        // icon and the "source code" label.
        register(R.drawable.ic_doc_codes, "application/rdf+xml")
        register(R.drawable.ic_doc_codes, "application/rss+xml")
        register(R.drawable.ic_doc_codes, "application/x-object")
        register(R.drawable.ic_doc_codes, "application/xhtml+xml")
        register(R.drawable.ic_doc_codes, "text/css")
        register(R.drawable.ic_doc_codes, "text/html")
        register(R.drawable.ic_doc_codes, "text/xml")
        register(R.drawable.ic_doc_codes, "text/x-c++hdr")
        register(R.drawable.ic_doc_codes, "text/x-c++src")
        register(R.drawable.ic_doc_codes, "text/x-chdr")
        register(R.drawable.ic_doc_codes, "text/x-csrc")
        register(R.drawable.ic_doc_codes, "text/x-dsrc")
        register(R.drawable.ic_doc_codes, "text/x-csh")
        register(R.drawable.ic_doc_codes, "text/x-haskell")
        register(R.drawable.ic_doc_codes, "text/x-java")
        register(R.drawable.ic_doc_codes, "text/x-literate-haskell")
        register(R.drawable.ic_doc_codes, "text/x-pascal")
        register(R.drawable.ic_doc_codes, "text/x-tcl")
        register(R.drawable.ic_doc_codes, "text/x-tex")
        register(R.drawable.ic_doc_codes, "application/x-latex")
        register(R.drawable.ic_doc_codes, "application/x-texinfo")
        register(R.drawable.ic_doc_codes, "application/atom+xml")
        register(R.drawable.ic_doc_codes, "application/ecmascript")
        register(R.drawable.ic_doc_codes, "application/json")
        register(R.drawable.ic_doc_codes, "application/javascript")
        register(R.drawable.ic_doc_codes, "application/xml")
        register(R.drawable.ic_doc_codes, "text/javascript")
        register(R.drawable.ic_doc_codes, "application/x-javascript")
        register(
            R.drawable.ic_doc_archive,
            "application/mac-binhex40"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/rar"
        )
        register(R.drawable.ic_doc_archive, "application/zip")
        register(
            R.drawable.ic_doc_archive,
            "application/x-apple-diskimage"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-debian-package"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-gtar"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-iso9660-image"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-lha"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-lzh"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-lzx"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-stuffit"
        )
        register(R.drawable.ic_doc_archive, "application/x-tar")
        register(
            R.drawable.ic_doc_archive,
            "application/x-webarchive"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-webarchive-xml"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/gzip"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-7z-compressed"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-deb"
        )
        register(
            R.drawable.ic_doc_archive,
            "application/x-rar-compressed"
        )
        register(
            R.drawable.ic_doc_contact,
            "text/x-vcard"
        )
        register(
            R.drawable.ic_doc_contact,
            "text/vcard"
        )
        register(
            R.drawable.ic_doc_event,
            "text/calendar"
        )
        register(
            R.drawable.ic_doc_event,
            "text/x-vcalendar"
        )
        register(R.drawable.ic_doc_font, "application/x-font")
        register(
            R.drawable.ic_doc_font,
            "application/font-woff"
        )
        register(
            R.drawable.ic_doc_font,
            "application/x-font-woff"
        )
        register(
            R.drawable.ic_doc_font,
            "application/x-font-ttf"
        )
        // Drawing and image formats from office suites map to the image icon even though their
        // top-level type is application.
        register(
            R.drawable.ic_doc_image,
            "application/vnd.oasis.opendocument.graphics"
        )
        register(
            R.drawable.ic_doc_image,
            "application/vnd.oasis.opendocument.graphics-template"
        )
        register(
            R.drawable.ic_doc_image,
            "application/vnd.oasis.opendocument.image"
        )
        register(
            R.drawable.ic_doc_image,
            "application/vnd.stardivision.draw"
        )
        register(
            R.drawable.ic_doc_image,
            "application/vnd.sun.xml.draw"
        )
        register(
            R.drawable.ic_doc_image,
            "application/vnd.sun.xml.draw.template"
        )
        register(
            R.drawable.ic_doc_pdf,
            "application/pdf"
        )
        register(
            R.drawable.ic_doc_presentation,
            "application/vnd.stardivision.impress"
        )
        register(
            R.drawable.ic_doc_presentation,
            "application/vnd.sun.xml.impress"
        )
        register(
            R.drawable.ic_doc_presentation,
            "application/vnd.sun.xml.impress.template"
        )
        register(
            R.drawable.ic_doc_presentation,
            "application/x-kpresenter"
        )
        register(
            R.drawable.ic_doc_presentation,
            "application/vnd.oasis.opendocument.presentation"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/vnd.oasis.opendocument.spreadsheet"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/vnd.oasis.opendocument.spreadsheet-template"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/vnd.stardivision.calc"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/vnd.sun.xml.calc"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/vnd.sun.xml.calc.template"
        )
        register(
            R.drawable.ic_doc_spreadsheet,
            "application/x-kspread"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.oasis.opendocument.text"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.oasis.opendocument.text-master"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.oasis.opendocument.text-template"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.oasis.opendocument.text-web"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.stardivision.writer"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.stardivision.writer-global"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.sun.xml.writer"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.sun.xml.writer.global"
        )
        register(
            R.drawable.ic_doc_document,
            "application/vnd.sun.xml.writer.template"
        )
        register(
            R.drawable.ic_doc_document,
            "application/x-abiword"
        )
        register(
            R.drawable.ic_doc_document,
            "application/x-kword"
        )
        register(
            R.drawable.ic_doc_video,
            "application/x-quicktimeplayer"
        )
        register(
            R.drawable.ic_doc_video,
            "application/x-shockwave-flash"
        )
        // ic_doc_word, ic_doc_excel, ic_doc_powerpoint and ic_doc_document have no case in
        // getTypeLabel, so these types get a specific icon but the label "file".
        register(
            R.drawable.ic_doc_word,
            "application/msword"
        )
        register(
            R.drawable.ic_doc_word,
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
        )
        register(
            R.drawable.ic_doc_word,
            "application/vnd.openxmlformats-officedocument.wordprocessingml.template"
        )
        register(
            R.drawable.ic_doc_excel,
            "application/vnd.ms-excel"
        )
        register(
            R.drawable.ic_doc_excel,
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
        )
        register(
            R.drawable.ic_doc_excel,
            "application/vnd.openxmlformats-officedocument.spreadsheetml.template"
        )
        register(
            R.drawable.ic_doc_powerpoint,
            "application/vnd.ms-powerpoint"
        )
        register(
            R.drawable.ic_doc_powerpoint,
            "application/vnd.openxmlformats-officedocument.presentationml.presentation"
        )
        register(
            R.drawable.ic_doc_powerpoint,
            "application/vnd.openxmlformats-officedocument.presentationml.template"
        )
        register(
            R.drawable.ic_doc_powerpoint,
            "application/vnd.openxmlformats-officedocument.presentationml.slideshow"
        )
        // The hidden-document type is registered here with the folder icon. The plain directory
        // type is not in the map and is checked by hand in each lookup method.
        register(
            R.drawable.ic_doc_folder,
            "vnd.android.document/hidden"
        )
    }

    /**
     * apkPath goes to getApplicationIcon(String), which looks up an installed package by that
     * name, so getApkArchiveIcon passes the archive's package name here. An unknown package
     * returns null through the catch. A null argument throws NullPointerException from the !!, and
     * that catch does not handle it.
     */
    @JvmStatic
    fun getPackageIconBitmap(packageManager: PackageManager, apkPath: String?): Bitmap? {
        var apkPackageIcon: Drawable
        try {
            apkPackageIcon = packageManager.getApplicationIcon(apkPath!!)
            if (apkPackageIcon is BitmapDrawable) {
                return apkPackageIcon.bitmap
            } else if (apkPackageIcon is AdaptiveIconDrawable) {
                // Adaptive icons have no bitmap of their own, so draw them into one
                val canvas = Canvas()
                // The bitmap takes the drawable's intrinsic size, so the result matches the icon's
                // natural dimensions.
                val bitmap = Bitmap.createBitmap(
                    apkPackageIcon.intrinsicWidth,
                    apkPackageIcon.intrinsicHeight,
                    Bitmap.Config.ARGB_8888)
                canvas.setBitmap(bitmap)
                // A drawable paints only inside its bounds, so without this call the draw would
                // use whatever bounds the shared icon already had, not the full bitmap.
                apkPackageIcon.setBounds(0, 0, canvas.width, canvas.height)
                apkPackageIcon.draw(canvas)
                return bitmap
            } else {
                // Other drawable kinds, such as vectors, give null, and getApkArchiveIcon then
                // falls back to the archive's own icon.
                return null
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return null
        }

    }

    /**
     * Checks the directory type first, then maps the MIME type to its registered icon id and the
     * id to a label, and otherwise uses the top-level type. For example, "text/plain" is not
     * registered, so it reaches the split and returns "text". "application/msword" maps to
     * ic_doc_word, which has no case here, and its top-level type "application" is not listed
     * either, so it returns "file".
     */
    @JvmStatic
    fun getTypeLabel(mimeType: String?): String {
        if ("vnd.android.document/directory" == mimeType) return "folder"
        // A null or unregistered mimeType misses the map and becomes 0, which matches no case
        // below and falls through.
        var result = iconByMime.getOrDefault(mimeType, null) ?: 0
        when (result) {
            R.drawable.ic_doc_apk -> return "apk"
            R.drawable.ic_doc_archive -> return "compressed"
            R.drawable.ic_doc_audio -> return "audio"
            R.drawable.ic_doc_certificate -> return "certificate"
            R.drawable.ic_doc_codes -> return "source code"
            R.drawable.ic_doc_contact -> return "contact"
            R.drawable.ic_doc_event -> return "event"
            R.drawable.ic_doc_font -> return "font"
            R.drawable.ic_doc_image -> return "image"
            R.drawable.ic_doc_pdf -> return "pdf"
            R.drawable.ic_doc_presentation -> return "presentation"
            R.drawable.ic_doc_spreadsheet -> return "spreadsheet"
            R.drawable.ic_doc_text -> return "text"
            R.drawable.ic_doc_video -> return "video"
        }
        // A null type can only reach this point after missing the map, and it cannot be split.
        if (mimeType == null) {
            return "file"
        }
        // Fall back to the top-level media type
        val types = mimeType.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()
        when (types[0]) {
            "audio", "image", "text", "video" -> return types[0]
        }
        return "file"
    }

    /**
     * Returns a drawable representing the specific type of document.
     */
    @JvmStatic
    fun getIconForMime(context: Context, mimeType: String?): Drawable? {

        // The directory type has no map entry, so it is checked before the lookup.
        if ("vnd.android.document/directory" == mimeType) return ContextColors.getDrawable(
            context,
            R.drawable.ic_doc_folder)

        var result = iconByMime.getOrDefault(mimeType, null)

        if (result != null) {
            try {
                // A registered id that does not resolve in this context's resources gives the
                // generic icon.
                return ContextColors.getDrawable(context, result)
            } catch (e: Resources.NotFoundException) {
                return ContextColors.getDrawable(context, R.drawable.ic_doc_generic)
            }

        }

        // Reached only when the map lookup missed, and there is nothing to split.
        if (mimeType == null) return ContextColors.getDrawable(
            context,
            R.drawable.ic_doc_generic)
        val types = mimeType.split(Regex("/")).dropLastWhile { it.isEmpty() }.toTypedArray()

        // Only these four top-level types get a specific icon. For example, "audio/mpeg" gives the
        // audio icon, and "application/octet-stream" gives the generic one.
        when (types[0]) {
            "audio" -> result = R.drawable.ic_doc_audio

            "image" -> result = R.drawable.ic_doc_image

            "text" -> result = R.drawable.ic_doc_text

            "video" -> result =  R.drawable.ic_doc_video

            else -> result =  R.drawable.ic_doc_generic
        }
        return ContextColors.getDrawable(context, result)
    }

    /**
     * Only directories get special treatment. If the authority matches and docId starts with
     * "album", "images_bucket" or "videos_bucket", the matching folder icon is returned. flags is
     * compared to 2 exactly, not tested as a bit, so a flags value of 3 still gives the plain
     * folder icon. Non-directory types go straight to getIconForMime.
     */
    @JvmStatic
    fun getIconForDocument(
        context: Context, mimeType: String, authority: String, docId: String,
        flags: Int
    ): Drawable? {
        if ("vnd.android.document/directory" == mimeType) {
            if ("com.phone.manager.clean.security.media.documents" == authority) {
                if (docId.startsWith("album")) {
                    return ContextColors.getDrawable(context, R.drawable.ic_doc_album)
                } else if (docId.startsWith("images_bucket")) {
                    return ContextColors.getDrawable(context, R.drawable.ic_doc_folder_images)
                } else if (docId.startsWith("videos_bucket")) {
                    return ContextColors.getDrawable(context, R.drawable.ic_doc_folder_video)
                }
            }
            return when (flags) {
                2 -> ContextColors.getDrawable(
                    context,
                    R.drawable.ic_grid_folder_qf,
                )
                else -> ContextColors.getDrawable(context, R.drawable.ic_doc_folder)
            }
        } else {
            return getIconForMime(context, mimeType)
        }
    }

    /**
     * An id of 0 means there is no icon and gives null. Without an authority, the id is read from
     * this app's own resources. Otherwise the provider is resolved to its package and the id is
     * loaded from that package's resources, because it belongs to the provider, not to this app.
     * An authority that does not resolve gives null.
     */
    @JvmStatic
    fun getProviderIcon(
        context: Context,
        dynamicIconId: Int,
        providerAuthority: String?,
    ): Drawable? {
        if (dynamicIconId == 0) return null
        if (providerAuthority == null) return ContextColors.getDrawable(context, dynamicIconId)
        val pm = context.packageManager
        val pinfo = pm.resolveContentProvider(providerAuthority, 0)
        return pinfo?.let {
            pm.getDrawable(pinfo.packageName, dynamicIconId, pinfo.applicationInfo)
        }
    }

    @JvmStatic
    fun getApkArchiveIcon(context: Context, path: String?): Drawable? {
        // Depends on init having registered the APK MIME type. If that entry were missing, the !!
        // would throw before any fallback runs.
        val apkMime = iconByMime.getOrDefault("application/vnd.android.package-archive", null)!!

        // Without a path, the generic APK-type icon stands in for the archive's own icon.
        if (path == null) return ContextColors.getDrawable(
            context,
            apkMime,
        )

        val pm = context.packageManager
        try {
            // An archive the package manager cannot parse gives null here rather than the APK-type
            // icon.
            val info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) ?: return null
            val appInfo = info.applicationInfo
            // Points the ApplicationInfo at the archive file, so icon loading reads resources from
            // the file rather than from an install location it does not have.
            appInfo.publicSourceDir = path
            appInfo.sourceDir = path
            return when {
                // On O and later, the icon comes from the installed package with the same name,
                // through getPackageIconBitmap, or from the archive when no such package exists.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                    // The ?: fallback covers both cases where getPackageIconBitmap gives null: no
                    // installed package has this name, or its icon is neither a bitmap nor an
                    // adaptive icon.
                    getPackageIconBitmap(pm, info.packageName)?.let {
                        BitmapDrawable(
                            context.resources,
                            it
                        )
                    } ?: pm.getApplicationIcon(appInfo)
                }
                else -> {
                    pm.getApplicationIcon(appInfo)
                }
            }
        } catch (e: Exception) {
            // Any failure while reading or loading from the archive gives the APK-type icon
            // instead of propagating.
            return ContextColors.getDrawable(
                context,
                apkMime,
            )
        }

    }

    /**
     * Registers an icon for an specific mime type.
     */
    @JvmStatic
    fun register(resourceId: Int, mimeType: String) {
        // ArrayMap.put returns the previous value, so a non-null result means a duplicate. The new
        // id has already replaced the old one by the time the exception is thrown.
        if (iconByMime.put(mimeType, resourceId) != null) throw RuntimeException("$mimeType already registered!")
    }

    /**
     * Return a tinted version of an icon.
     */
    @JvmStatic
    fun getTintedIcon(context: Context, resId: Int, tint: Int): Drawable {
        // A missing resId is replaced by the generic document icon. If getDrawable still gives
        // null, the !! below throws.
        var icon: Drawable?
        try {
            icon = ContextColors.getDrawable(context, resId)
        } catch (e: Resources.NotFoundException) {
            icon = ContextColors.getDrawable(context, R.drawable.ic_doc_generic)
        }

        // Drawables loaded from the same resource can share state, so mutating first keeps the
        // tint from showing on other uses of this icon.
        icon!!.mutate()
        // Now tint it
        DrawableTinting.setTint(icon, tint)
        return icon
    }

}
