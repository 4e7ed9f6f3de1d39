/*
 * Holds shared settings for the image scan: a number format for file sizes and the column
 * projection that the MediaStore images query reads.
 */
package app.similar

import android.provider.MediaStore
import java.text.DecimalFormat

object PicQueryConfig {
    /**
     * Pattern "#.##" prints at most two decimals and drops trailing zeros, so 3.417 becomes "3.42"
     * and 3.0 becomes "3".
     */
    val sizeFormat = DecimalFormat("#.##")

    val mediaColumns =
        arrayOf<String>(
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.DATE_MODIFIED,
            MediaStore.Images.Media.DATE_TAKEN,
            MediaStore.Images.Media.WIDTH,
            MediaStore.Images.Media.HEIGHT
        )
}
