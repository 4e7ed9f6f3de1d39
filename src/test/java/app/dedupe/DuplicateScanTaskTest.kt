package app.dedupe

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.os.Looper
import app.cleanup.CleanTaskManager
import app.cleanup.ProgressListener
import app.config.Region
import app.model.SimilarGroup
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DuplicateScanTaskTest {

    /** 8x8 blocks of 8 pixels: left half white, right half black, or the other way round. */
    private fun picture(name: String, time: Long, inverse: Boolean = false, flipped: Boolean = false) =
        File(Environment.getExternalStorageDirectory(), "Pictures/$name").apply {
            parentFile!!.mkdirs()
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            for (x in 0..7) for (y in 0..7) {
                paint.color = if ((x < 4) != inverse != (flipped && x == 3 && y == 7)) Color.WHITE else Color.BLACK
                Canvas(bitmap).drawRect(x * 8f, y * 8f, x * 8f + 8, y * 8f + 8, paint)
            }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(time)
        }

    @Test
    fun photosOneHashBitApartAndCloseInTimeGroupNewestFirst() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        CleanTaskManager(RuntimeEnvironment.getApplication(), Region.INTL)
        val t = 1_700_000_000_000L
        val first = picture("a.png", t)
        // One block differs: the 32nd bit of the hash, which carried into the high half before.
        val second = picture("b.png", t + 1000, flipped = true)
        picture("c.png", t + 2000, inverse = true)
        // The same picture again, but more than 100 s later: another time window.
        picture("d.png", t + 500_000)

        val groups = ArrayList<SimilarGroup>()
        DuplicateScanTask(object : ProgressListener {
            override fun start() {}
            override fun onUpdate(group: SimilarGroup) { groups.add(group) }
            override fun finish() {}
        }, 14).doInBackground()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(listOf(second.path, first.path)), groups.map { g -> g.items.map { it.path } })
        assertEquals(listOf(true, false), groups[0].items.map { it.primary })
    }
}
