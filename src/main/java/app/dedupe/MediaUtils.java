/*
 * Helpers for the duplicate scan: a size formatter, the media store columns to query, and an image
 * check that reads only image bounds.
 */
package app.dedupe;

import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import java.text.DecimalFormat;

public final class MediaUtils {
    /**
     * Keeps at most two decimal places; for example, 2.456 formats as "2.46".
     */
    public static final DecimalFormat sizeFormat = new DecimalFormat("#.##");

    public static final String[] mediaColumns = {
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
            MediaStore.Images.Media.HEIGHT};

    /**
     * Decodes bounds only, without pixels. The decoder reports -1 for width and height when it
     * cannot read the file, so missing or non-image files return false.
     */
    public static boolean isImageFile(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return o.outWidth != -1 && o.outHeight != -1;
    }
}
