package app.imageutil

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.webkit.URLUtil
import android.widget.ImageView
import androidx.exifinterface.media.ExifInterface
import app.App
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern

object ImageUtils {

    private val TAG = ImageUtils::class.java.simpleName

    /**
     * Matches data URI bodies where "base64," follows media type parameters, as in
     * "image/png;base64,...".
     */
    private val BASE64_PATTERN = Pattern.compile("^(?:.*;)?base64,.*")

    /**
     * Data URIs get an opener that decodes the inline payload; every other scheme is read through
     * the ContentResolver.
     */
    fun createStreamOpener(resolver: ContentResolver, uri: Uri): UriStreamOpener {
        return if ("data" == uri.scheme) DataUriStreamOpener(resolver, uri) else UriStreamOpener(resolver, uri)
    }

    /**
     * Tries to decode a [android.graphics.Bitmap] from the given image Uri.
     *
     * @param options [android.graphics.BitmapFactory.Options] to pass to the Bitmap decoder or `null`.
     * @return Returns the decoded Bitmap or `null` if the data could not be decoded.
     */

    fun decodeBitmap(resolver: ContentResolver, uri: Uri, options: BitmapFactory.Options?): Bitmap? {
        var b: Bitmap? = null
        try {
            val u = uri.toString()
            // Network URLs are read over a URLConnection instrumented by Firebase Performance and
            // are not rotated by EXIF orientation; other URIs go through decodeStream2, which is.
            if (URLUtil.isNetworkUrl(u)) {
                val conn = FirebasePerfUrlConnection.instrument(URL(u).openConnection()) as URLConnection
                val stream = conn.getInputStream()
                try {
                    b = BitmapFactory.decodeStream(stream, null, options)
                } catch (e: OutOfMemoryError) {
                    Log.e("ImageUtils", "ImageUtils#decodeStream(InputStream, Rect, Options) threw an OOME", e)
                }

            } else {
                b = decodeStream2(createStreamOpener(resolver, uri), options)
            }
        }
        catch (e: IOException) {
            e.printStackTrace()
        }
        catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }
        catch (e: SecurityException) {
            e.printStackTrace()
        }
        catch (e: UnsupportedOperationException) {
            e.printStackTrace()
        }

        return b
    }

    /**
     * Wraps [android.graphics.BitmapFactory.decodeStream], rotating the result by the
     * orientation read from the image, and respecting the given options.
     *
     * @param opener     A [UriStreamOpener] from which the input stream can be opened
     *
     * @param options    A [android.graphics.BitmapFactory.Options] to control downsampling etc.
     *
     */

    @Throws(FileNotFoundException::class)
    private fun decodeStream2(opener: UriStreamOpener, options: BitmapFactory.Options?): Bitmap? {
        var stream: InputStream? = null
        val bitmap: Bitmap?
        try {
            stream = opener.open()
            // Reading the Exif data has consumed this stream, so a second one is opened for the pixels.
            // DataUriStreamOpener caches its bytes, so the reopen does not decode the base64
            // again.
            val orientation = ExifInterface(stream!!).rotationDegrees
            // reading the orientation consumes the stream, so open it again for decoding
            stream.close()
            stream = opener.open()
            bitmap = BitmapFactory.decodeStream(stream, null, options)
            // With inJustDecodeBounds a null bitmap is expected, because only outWidth/outHeight
            // are filled. This exception is not an IOException, so it is not caught below;
            // decodeBitmap turns it into its null result.
            if (stream != null && bitmap == null && !options!!.inJustDecodeBounds) {
                Log.w(TAG, "ImageUtils#decodeStream(InputStream, Rect, Options): " + "Image bytes cannot be decoded into a Bitmap")
                throw  UnsupportedOperationException("Image bytes cannot be decoded into a Bitmap.")
            }
            return if (bitmap != null && orientation != 0) {
                val matrix = Matrix()
                matrix.postRotate(orientation.toFloat())
                // filter = true smooths the rotated pixels; for 90 or 270 degrees the result has
                // width and height swapped.
                val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                rotated
            }
            else {
                bitmap
            }
        }
        catch (e: OutOfMemoryError) {
            Log.e(TAG, "ImageUtils#decodeStream(InputStream, Rect, Options) threw an OOME", e)
            return null
        }
        catch (e: IOException) {
            Log.e(TAG, "ImageUtils#decodeStream(InputStream, Rect, Options) threw an IOE", e)
            return null
        }
        finally {
            if (stream != null) {
                try {
                    stream.close()
                }
                catch (ignore: IOException) {
                }
            }
        }
    }

    // Largest power of two that does not exceed the smaller source/destination ratio
    fun computeInSampleSize(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int): Int {
        val ratio = Math.min(srcWidth.toDouble() / dstWidth, srcHeight.toDouble() / dstHeight)
        var sampleSize = 1.0f
        while (true) {
            val next = 2.0f * sampleSize
            // a NaN ratio (zero sizes) must end the loop as well
            if (!(next <= ratio)) {
                return sampleSize.toInt()
            }
            sampleSize = next
        }
    }

    fun decodeScaledFile(dstWidth: Int, dstHeight: Int, path: String): Bitmap? {

        // RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888, and drops alpha.
        val config = Bitmap.Config.RGB_565
        val scaleType = ImageView.ScaleType.CENTER_CROP
        var unscaledBitmap: Bitmap?

        val f = File(path)
        if (!f.exists() || !f.isFile) return null

        val options: BitmapFactory.Options

        options = BitmapFactory.Options()
        // inInputShareable and inPurgeable are ignored from API 21 on.
        options.inInputShareable = true
        options.inPurgeable = true
        options.inPreferredConfig = config

        // When both sizes are 0 the file is decoded at full size with no sampling.
        if (dstWidth == 0 && dstHeight == 0) {
            val bitmap = BitmapFactory.decodeFile(f.absolutePath, options)
            return bitmap
        }

        options.inJustDecodeBounds = true
        // This bounds-only pass allocates no pixels; it fills outWidth and outHeight for the
        // sizing below.
        BitmapFactory.decodeFile(f.absolutePath, options)

        val srcWidth = options.outWidth
        val srcHeight = options.outHeight

        // Determine the correct size to scale the image to
        val scaledWidth = computeScaledDimension(dstWidth, dstHeight, srcWidth, srcHeight, scaleType)
        val scaledHeight = computeScaledDimension(dstHeight, dstWidth, srcHeight, srcWidth, scaleType)

        // Decode the image into a Bitmap sized to fill the widget
        options.inJustDecodeBounds = false
        options.inSampleSize = computeInSampleSize(srcWidth, srcHeight, scaledWidth, scaledHeight)
        unscaledBitmap = BitmapFactory.decodeFile(f.absolutePath, options)
        if (unscaledBitmap == null) return null

        // If necessary, scale down to the maximal acceptable size.
        if (unscaledBitmap.width > scaledWidth || unscaledBitmap.height > scaledHeight) {
            val bitmap: Bitmap

            bitmap = Bitmap.createScaledBitmap(unscaledBitmap, scaledWidth, scaledHeight, true)
            // Only reached when a size differs, so createScaledBitmap returned a new bitmap and
            // the unscaled one can be freed.
            unscaledBitmap.recycle()
            return bitmap

        }
        else {
            return unscaledBitmap
        }
    }

    /**
     * Compute the dimension to decode the bitmap to for scaling. Returns the
     * source dimension if both requested dimensions are 0. For
     * [ImageView.ScaleType.FIT_XY] returns the requested dimension, or the source
     * dimension if the requested one is 0. Otherwise, returns an appropriate
     * value based on the bitmap's dimensions and the requested
     * destination dimensions and scale type.
     *
     */
    private fun computeScaledDimension(dstPrimary: Int, dstSecondary: Int, srcPrimary: Int, srcSecondary: Int, scaleType: ImageView.ScaleType): Int {
        // If the destination width and height are not both empty, compute
        // the width by the given height, or compute the height by the given
        // width. Always preserve aspect ratio.
        var ret = dstPrimary

        if (dstPrimary == 0 && dstSecondary == 0) {
            return srcPrimary
        }

        if (scaleType == ImageView.ScaleType.FIT_XY) {
            return if (dstPrimary == 0) srcPrimary else dstPrimary
        }

        if (dstPrimary == 0) {
            // Example: CENTER_CROP with dst 100x100 and src 400x200 gives width 200 (ratio 0.5,
            // and 100*0.5 < 100) and height 100. The result covers the box at the source's 2:1
            // aspect.
            ret = (dstSecondary.toDouble() / srcSecondary * srcPrimary).toInt()
        }
        else if (dstSecondary != 0) {
            val ratio = srcSecondary / srcPrimary.toDouble()
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                ret = if (dstPrimary * ratio < dstSecondary) (dstSecondary / ratio).toInt() else dstPrimary

            }
            else {
                ret = if (dstPrimary * ratio > dstSecondary) (dstSecondary / ratio).toInt() else dstPrimary
            }
        }
        return ret

    }

    fun decodeVideoFrame(width: Int, height: Int, path: String): Bitmap? {

        try {
            var created: Bitmap? = null

            val app = App.getInstance()
            if (app != null) {
                // submit().get() blocks until Glide finishes loading, so this must run off the
                // main thread. A null App returns null without trying the fallback below.
                created = Glide.with(app)
                        .asBitmap()
                        .load(path)
                        .submit(if (width > 0) width else Target.SIZE_ORIGINAL, if (height > 0) height else Target.SIZE_ORIGINAL)
                        .get()
            }
            return created
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Only reached when the Glide load threw ExecutionException or was interrupted.
        val config = Bitmap.Config.RGB_565
        var unscaledBitmap: Bitmap?
        val scaleType = ImageView.ScaleType.CENTER_CROP

        val f = File(path)
        if (!f.exists() || !f.isFile) return null

        val options: BitmapFactory.Options

        options = BitmapFactory.Options()
        options.inInputShareable = true
        options.inPurgeable = true
        options.inPreferredConfig = config

        if (width == 0 && height == 0) {
            // With no requested size the MINI_KIND thumbnail is returned unscaled.
            return ThumbnailUtils.createVideoThumbnail(f.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
        }

        options.inJustDecodeBounds = true
        // Create the thumbnail of the video; its size is the source size for the scaling below.
        unscaledBitmap = ThumbnailUtils.createVideoThumbnail(f.absolutePath, MediaStore.Images.Thumbnails.MINI_KIND)
        if (unscaledBitmap == null) return null

        val srcWidth = unscaledBitmap.width
        val srcHeight = unscaledBitmap.height

        // Determine the correct size to scale the image to
        val scaledWidth = computeScaledDimension(width, height, srcWidth, srcHeight, scaleType)
        val scaledHeight = computeScaledDimension(height, width, srcHeight, srcWidth, scaleType)

        options.inJustDecodeBounds = false
        options.inSampleSize = computeInSampleSize(srcWidth, srcHeight, scaledWidth, scaledHeight)

        // If necessary, scale down to the maximal acceptable size.
        if (unscaledBitmap.width > scaledWidth || unscaledBitmap.height > scaledHeight) {
            val bitmap: Bitmap

            bitmap = Bitmap.createScaledBitmap(unscaledBitmap, scaledWidth, scaledHeight, true)
            unscaledBitmap.recycle()
            return bitmap

        }
        else {
            return unscaledBitmap
        }
    }

    fun decodeByMimeType(width: Int, height: Int, path: String, mimeType: String): Bitmap? {

        try {

            // Only the part before the first "/" is used: "image/png" selects image decoding and
            // "video/mp4" selects a video frame. Any other type returns null.
            val types = mimeType.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            when (types.firstOrNull()) {

                "image" -> return decodeScaledFile(width, height, path)

                "video" -> return decodeVideoFrame(width, height, path)
            }
        }
        catch (e: OutOfMemoryError) {
        }

        return null
    }

    fun decodeScaledUri(resolver: ContentResolver, uri: Uri, dstWidth: Int, dstHeight: Int): Bitmap? {
        val config = Bitmap.Config.RGB_565
        var unscaledBitmap: Bitmap
        val scaleType: ImageView.ScaleType
        scaleType = ImageView.ScaleType.CENTER_CROP

        val options = BitmapFactory.Options()
        options.inInputShareable = true
        options.inPurgeable = true
        options.inPreferredConfig = config

        if (dstWidth == 0 && dstHeight == 0) {
            return decodeBitmap(resolver, uri, options)
        }

        options.inJustDecodeBounds = true
        // Each decodeBitmap call opens the URI afresh, so a network or content URI is read once
        // for bounds and again for pixels.
        decodeBitmap(resolver, uri, options)

        val srcWidth = options.outWidth
        val srcHeight = options.outHeight

        // Determine the correct size to scale the image to
        val scaledWidth = computeScaledDimension(dstWidth, dstHeight, srcWidth, srcHeight, scaleType)
        val scaledHeight = computeScaledDimension(dstHeight, dstWidth, srcHeight, srcWidth, scaleType)

        // Decode the image into a Bitmap sized to fill the widget
        options.inJustDecodeBounds = false
        options.inSampleSize = computeInSampleSize(srcWidth, srcHeight, scaledWidth, scaledHeight)
        unscaledBitmap = decodeBitmap(resolver, uri, options) ?: return null

        // If necessary, scale down to the maximal acceptable size.
        if (unscaledBitmap.width > scaledWidth || unscaledBitmap.height > scaledHeight) {
            val bitmap: Bitmap

            bitmap = Bitmap.createScaledBitmap(unscaledBitmap, scaledWidth, scaledHeight, true)
            unscaledBitmap.recycle()
            return bitmap

        }
        else {
            return unscaledBitmap
        }
    }

    open class UriStreamOpener(val resolver: ContentResolver, val uri: Uri) : StreamOpener {

        @Throws(FileNotFoundException::class)
        override fun open(): InputStream? {
            return resolver.openInputStream(uri)
        }
    }

    interface StreamOpener {
        @Throws(FileNotFoundException::class)
        fun open(): InputStream?
    }

    class DataUriStreamOpener(resolver: ContentResolver, uri: Uri) : UriStreamOpener(resolver, uri) {

        /**
         * Filled on the first successful decode, so later open() calls reuse the bytes and each
         * returns a fresh stream.
         */
        var decodedBytes: ByteArray? = null

        @Throws(FileNotFoundException::class)
        override fun open(): InputStream? {
            if (decodedBytes == null) {
                val ssp = uri.schemeSpecificPart

                try {
                    if (ssp.startsWith("base64,")) {
                        // Seven characters skip "base64,". A payload that starts right after
                        // "data:" is decoded with the URL-safe alphabet, while the parameterised
                        // form below uses Base64 flag 0.
                        decodedBytes = Base64.decode(ssp.substring(7), Base64.URL_SAFE)
                    }
                    else {
                        val matcher = BASE64_PATTERN.matcher(ssp)
                        if (matcher.matches()) {
                            val base64Start = ssp.indexOf("base64,") + 7
                            decodedBytes = Base64.decode(ssp.substring(base64Start), 0)
                        }
                    }
                }
                catch (e: IllegalArgumentException) {
                    Log.e("ImageUtils", "Mailformed data URI: " + e)
                }

                if (decodedBytes == null) {
                    // With no base64 marker or a payload that fails to decode, this falls back to
                    // the ContentResolver. The decode is then retried on the next call.
                    return super.open()
                }
            }
            return ByteArrayInputStream(decodedBytes!!)
        }
    }
}
