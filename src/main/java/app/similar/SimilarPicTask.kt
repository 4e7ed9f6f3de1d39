/*
 * Scans camera images in the background and reports groups of visually similar ones.
 * doInBackground reads MediaStore rows from the DCIM or camera buckets into ImageItem objects. It
 * splits them into time groups wherever the added date jumps by more than 500000 from the previous
 * image, and drops groups of one. It then gives each image a 64-bit average hash from an 8x8 gray
 * thumbnail, and within each time group gathers images whose hashes differ in at most nine bits.
 * Each such set goes through publishProgress to onProgressUpdate on the main thread, and
 * onPostExecute calls start on the callback when the scan ends.
 */
package app.similar

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import android.provider.MediaStore
import android.text.TextUtils
import app.holder.ListHolder
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.simipicturemodule.activity.PrineViaCallback
import app.cleanup.ProgressListener as SimilarScanCallback
import app.dedupe.ModifiedDescComparator
import app.model.ImageItem
import app.model.SimilarGroup

/**
 * The constructor takes a PrineViaCallback and stores it as SimilarScanCallback, an alias of
 * ProgressListener, so the passed type must be assignable to that listener.
 */
class SimilarPicTask(callback: PrineViaCallback) : AsyncTask<Void, SimilarGroup, Boolean>() {
    companion object{
        /**
         * Zero fallback used as the id of an image whose id is too long, as the date of an image
         * with no added date, and as the starting previous date for grouping.
         */
        const val DEFAULT_VALUE = 0
    }

    /**
     * Only finish, onUpdate and start are called on this callback.
     */
    private val callback: SimilarScanCallback = callback
    override fun doInBackground(vararg params: Void?): Boolean {
        //1 查询图片并分组，并计算hash

        var result = true
        // One ListHolder per time window; its items are cast to MutableList when appending below,
        // so each holder must wrap a mutable list such as the ArrayList built at grouping.
        val similarImg = ArrayList<ListHolder>()
        var df = PicQueryConfig.sizeFormat //保留xx位小数
        var uri: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        var cr = QuickForceApplication.getInstance().getContentResolver()
        // Rows arrive oldest first by date taken, while grouping below measures gaps in date
        // added, so an image whose added date is lower than the previous one gives a negative gap
        // and joins the current group.
        var cursor: Cursor? = cr.query(uri, PicQueryConfig.mediaColumns, null, null, "datetaken asc")
        var images = ArrayList<ImageItem>()
        // A null cursor or one with no rows leaves images empty, and nothing is published later.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            do {
                //获取文件夹名称
                val displayName =
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME))
                // Only rows whose bucket name is "DCIM" or "camera", in any letter case, are kept. A
                // null or empty bucket name skips the row.
                if (!TextUtils.isEmpty(displayName) && (displayName.equals("DCIM", ignoreCase = true) || displayName.equals("camera", ignoreCase = true))
                ) {
                    val data = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)) //路径
                    var name =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
                    name = if (name != null) {
                        if (TextUtils.isEmpty(name)) {
                            ""
                        } else {
                            if (name.endsWith("/")) {
                                var index = name.indexOf("/")
                                if (index >= 0 || index < name.length) {
                                    name = name.substring(0, index)
                                }
                            }
                            var index = name.indexOf("/")
                            if (index != -1) {
                                name = name.substring(index + 1)
                            }
                            name
                        }
                        val index = name.indexOf(".")
                        if (index > 0) {
                            name.substring(0, index)
                        }
                        name
                    } else {
                        ""
                    }
                    val size =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE)) //大小
                    var strFormat = ""
                    if (size > 0) {
                        var fileSize = size.toDouble();

                        if (size < 1024) {
                            strFormat = "B";
                        } else {
                            fileSize /= 1024
                            if (fileSize < 1024) {
                                strFormat = "KB";
                            } else {
                                fileSize /= 1024
                                if (fileSize < 1024) {
                                    strFormat = "MB";
                                } else {
                                    fileSize /= 1024
                                    strFormat = "GB";
                                }
                            }
                        }
                        if (strFormat == "MB" || strFormat == "GB") {
                            df.format(fileSize)
                        } else {
                            var myFixSize = fileSize.toInt()
                            myFixSize.toString()
                        }
                    }
                    val mime =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)) //类型
                    val add_date =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) //创建时间
                    val modified_date =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)) //修改时间
                    val taken_date =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)) //拍照时间
                    val bucketName =
                        cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)) //文件夹名
                    val localId =
                        cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID)) //图片ID
                    val idStr: String = localId.toString()
                    var _id: Long = DEFAULT_VALUE.toLong()
                    // An id whose decimal form has 18 or more digits is replaced by DEFAULT_VALUE,
                    // so 123456789012345678 becomes 0 while 4821 is kept.
                    if (idStr.length < 18) {
                        _id = localId
                    }

                    //一张图片对象
                    val imgsObj = ImageItem(_id, data, add_date, size, taken_date)
                    images.add(imgsObj)
                }
            } while (cursor.moveToNext())
        }
        // Closed whether or not any row matched; a null cursor skips the call.
        cursor?.close()
        //将相似的图片分组
        //图片的数据默认以从旧到新排序
        //与上一张时间相差不超过500000的分为一组
        var t1 = DEFAULT_VALUE.toLong()
        // Index of the newest group in similarImg; it stays -1 until the first gap over 500000
        // opens a group, and an image arriving before that is placed in no group.
        var new_group_idx = -1

        for((idx, imgsObj) in images.withIndex()){
            try {

                // A null date counts as 0. A non-numeric date throws, which reports finish and
                // stops grouping.
                var pret_date = if (imgsObj.dateAdded == null) DEFAULT_VALUE.toLong() else imgsObj.dateAdded!!.toLong()
                // The gap is measured from the previous image, not the group's first, so small
                // steps can stretch a group: added dates 1000000, 1300000, 1700000 and 2300000
                // give gaps 1000000, 300000, 400000 and 600000, so the first three share group 0
                // and the last opens group 1.
                if (pret_date - t1 > 500000) {
                    //新的一组
                    var group =  ArrayList<ImageItem>()
                    group.add(imgsObj)
                    val imageb = ListHolder(group)
                    similarImg.add(imageb)
                    new_group_idx++
                } else {
                    if (new_group_idx>=0){
                        (similarImg[new_group_idx].items as MutableList<ImageItem>).add(imgsObj)
                    }
                }
                // Updated for every image, including one that was left out because no group
                // existed yet.
                t1 = pret_date
            }catch (ex:Exception){
                ex.printStackTrace()
                // finish is reported here on the worker thread, and result becomes false so that
                // hashing and comparison are skipped below.
                callback.finish()
                result  = false
                break
            }

        }
        //删除只有一张照片的组
        var idx = similarImg.size - 1
        // Walks from the end so that removeAt does not shift the indexes still to be visited.
        while (idx >= 0) {
            val mSimilarImgsGroup = similarImg[idx]
            if (mSimilarImgsGroup.items.size == 1) {
                similarImg.removeAt(idx)
            }
            idx--
        }

        // After a grouping failure the task ends here; groups are neither hashed nor compared and
        // nothing is published.
        if (!result){
            return true
        }

        //2.计算hash
        val contentResolver = QuickForceApplication.getInstance().getContentResolver();

        //最大汉明距离
        val hashThreshold = 9;

        // len is the group count after single-image groups were removed, and the comparison loop
        // reuses it.
        var len = similarImg.size
        for (i in 0 until len){

            var imgs = similarImg[i]
            var l = imgs.items.size
            for(j in 0 until l){
                val imgsObj = imgs.items[j]

                // An item already marked hashed keeps its stored hash and is not recomputed.
                if(imgsObj.hashed)
                    continue;


                try {

                    // A null thumbnail skips the image, leaving hashed unset and its hash as it
                    // was, so step 3 still compares it using that value.
                    val bitmap = MediaStore.Images.Thumbnails.getThumbnail(
                        contentResolver,
                        imgsObj.mediaId,
                        MediaStore.Images.Thumbnails.MINI_KIND,
                        null
                    ) ?: continue
                    //计算hash

                    //预处理尺寸
                    val width = bitmap.width
                    val height = bitmap.height;
                    val matrix: Matrix = Matrix()
                    // Scales each side to 8 pixels regardless of aspect ratio; a 512x384 thumbnail
                    // is scaled by 0.015625 horizontally and about 0.0208 vertically.
                    matrix.postScale(8F / width, 8F / height)

                    //创建一张新的缩略图
                    val bm = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);

                    //灰度图像
                    val pixels = IntArray(8 * 8)
                    var averageColor = 0;
                    for (x in 0..7) {
                        for (y in 0..7) {
                            // getPixel returns ARGB; the shifts and masks below take the red,
                            // green and blue bytes and ignore alpha.
                            val pixel: Int = bm.getPixel(x, y);
                            val red = pixel shr 16 and 0xFF;
                            val green = pixel shr 8 and 0xFF;
                            val blue = pixel and 0xFF;
                            //gray=r*0.3+g*0.59+b*0.11
                            val gray = (0.3 * red + 0.59 * green + 0.11 * blue).toInt();
                            // Pixel (x, y) is stored at x*8+y, which also becomes its bit position
                            // in the hash.
                            pixels[x * 8 + y] = gray;
                            averageColor += gray;
                        }
                    }

                    //获取像素平均数
                    averageColor = averageColor / pixels.size;
                    var ahash = 0L
                    var bhash = 0L
                    // 低32位的当前位值，仅前32个位置累加到 ahash
                    var bit = 0

                    // Positions 0 to 31 go to ahash and 32 to 63 to bhash; a pixel at or above the
                    // average sets its bit, one below leaves it 0.
                    for(x in 0..7) {
                        for (y in 0..7) {
                            val bitPos = x * 8 + y;
                            if (pixels[bitPos] >= averageColor) {
                                if (bitPos < 32) {
                                    // At position 31, 1 shl 31 is the negative Int.MIN_VALUE; the
                                    // 0xFFFFFFFFL mask when adding keeps it as 0x80000000 instead
                                    // of a sign-extended negative Long.
                                    bit = 1 shl bitPos
                                } else {
                                    bhash += 1L shl (bitPos - 32)
                                }
                            } else {
                                if (bitPos < 32) {
                                    bit = 0
                                } else {
                                    bhash += 0L
                                }
                            }
                            if (bitPos < 32) ahash += bit.toLong() and 0xFFFFFFFFL
                        }
                    }

                    // bhash moves to the high 32 bits and ahash fills the low 32 without overlap,
                    // so bit i of hash is set exactly when pixel i is at or above the average.
                    var hash = bhash.shl(32) + ahash

                    imgsObj.hash = hash;
                    imgsObj.hashed = true; //已计算hash，不用再处理
                }catch (ex:Exception) {
                    // A failure leaves this image unhashed and calls finish, while the loop
                    // continues with the next image, so finish may be reported more than once.
                    callback.finish()
                    ex.printStackTrace()
                }
            }
        }


        //3.判断相似图片组，并保存
        for(i in 0 until len){
            // Works on a copy so that removing matched items leaves the ListHolder's list
            // untouched.
            val imgsList = ArrayList<ImageItem>(similarImg[i].items)
            //忽略只有一张图的组
            if(imgsList.size==1){
                continue
            }
            //一组一组的遍历
            while (imgsList.size>0) {
                // The last remaining item becomes the reference and is removed first, so it is
                // never compared with itself.
                var posItem = imgsList.size-1
                val now = imgsList[posItem] as ImageItem
                imgsList.removeAt(posItem)
                //拿被取出来的数据，与剩下的每一张进行比较
                var simImageGroup = ArrayList<ImageItem>()
                var leftHash = now.hash;
                var rightHash:Long;

                posItem = imgsList.size - 1;
                while (posItem >= 0) {
                    val right = imgsList[posItem] as ImageItem
                    rightHash = right.hash
                    val xor = leftHash xor rightHash
                    var xorCount = 0
                    // Counts bits where the two hashes agree; 64 minus that is the Hamming
                    // distance, e.g. hashes differing only in their low nine bits agree on 55 and
                    // have distance 9, which still passes.
                    for (i in 0..63) {
                        if (1L shl i and xor == 0L) {
                            xorCount++
                        }
                    }
                    val differHashCount = 64 - xorCount
                    if (differHashCount <= hashThreshold ) {
                        //添加到相似的一组
                        simImageGroup.add(right)
                        // Removing at posItem while walking downward leaves the unvisited lower
                        // indexes in place, and a matched item cannot start another set.
                        imgsList.removeAt(posItem)
                        // The reference moves to the item just matched, so later items are
                        // compared with it rather than with now; a chain of small steps can gather
                        // items more than nine bits away from now.
                        leftHash = rightHash
                    }
                    --posItem
                }
                // An item with no match is dropped without being published.
                if (simImageGroup.size > 0) {
                    simImageGroup.add(now)

                    val mSimilarImgsGroup =
                        SimilarGroup(now.dateAdded, simImageGroup)
                    // The group's hash is that of the last matched item, or now's own if the chain
                    // never moved.
                    mSimilarImgsGroup.hash = leftHash
                    //回调组对象，取出来
                    val sims = mSimilarImgsGroup.items
                    sims.sortWith(ModifiedDescComparator())

                    val lens = sims.size
                    // After sorting, the first item is marked primary and ungrouped and every
                    // other item grouped; a published set holds at least two items, so
                    // hasDuplicates is always set.
                    for(i in 0 until lens) {
                        if (i == 0) {
                            (sims[i] as ImageItem).grouped = false
                            (sims[i] as ImageItem).primary = true
                        } else {
                            mSimilarImgsGroup.hasDuplicates = true
                            (sims[i] as ImageItem).grouped = true
                            (sims[i] as ImageItem).primary = false
                        }
                    }
                    // Hands the group to onProgressUpdate on the main thread while this loop keeps
                    // going.
                    publishProgress(mSimilarImgsGroup)
                }
            }
        }

        // Reaching here means grouping succeeded, so result is still true.
        return result
    }


    /**
     * Runs on the main thread after doInBackground returns and calls start whatever the result,
     * including after a grouping failure that already reported finish.
     */
    override fun onPostExecute(result: Boolean) {
        super.onPostExecute(result)
        callback?.start()
    }

    override fun onProgressUpdate(vararg values: SimilarGroup) {
        super.onProgressUpdate(*values)
        // Only the first value is forwarded; every publishProgress call in this task passes
        // exactly one group.
        callback?.onUpdate(values[0])
    }
}
