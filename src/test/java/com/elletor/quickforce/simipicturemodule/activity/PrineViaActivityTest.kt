package com.elletor.quickforce.simipicturemodule.activity

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Environment
import android.view.View
import android.widget.CheckBox
import android.widget.GridView
import androidx.recyclerview.widget.RecyclerView
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrineViaActivityTest {
    private val storage get() = Environment.getExternalStorageDirectory()

    /**
     * A 64x64 picture of 8x8 blocks: the left half white, the right half black; [flipped] inverts
     * the one block at column 3, row 7.
     */
    private fun picture(name: String, time: Long, inverse: Boolean = false, flipped: Boolean = false) =
        File(storage, "DCIM/$name").apply {
            parentFile!!.mkdirs()
            val bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)
            val paint = Paint()
            for (x in 0..7) for (y in 0..7) {
                val white = (x < 4) != inverse != (flipped && x == 3 && y == 7)
                paint.color = if (white) Color.WHITE else Color.BLACK
                Canvas(bitmap).drawRect(x * 8f, y * 8f, x * 8f + 8, y * 8f + 8, paint)
            }
            outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(time)
        }


    @Before
    fun access() = storageAndSession()

    @Test
    fun groupsTheSimilarPhotosAndDeletesTheTickedOne() {
        val base = 1_700_000_000_000L
        val first = picture("a.png", base)
        val second = picture("b.png", base + 1000, flipped = true)
        val other = picture("c.png", base + 2000, inverse = true)
        val activity = Robolectric.buildActivity(PrineViaActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.simi_rv)
        idleUntil { list.visibility == View.VISIBLE }
        assertEquals(listOf(listOf(second.path, first.path)), activity.similarGroups.map { g -> g.items.map { it.path } })
        assertFalse(activity.findViewById<View>(R.id.tv_simi_picture_action).isEnabled)

        list.measure(0, 0); list.layout(0, 0, 1080, 3000)
        val grid = list.getChildAt(0).findViewById<GridView>(R.id.simi_item_cardview)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1000)
        grid.getChildAt(1).findViewById<CheckBox>(R.id.item_cb).performClick()
        idleUntil { activity.findViewById<View>(R.id.tv_simi_picture_action).isEnabled }
        activity.findViewById<View>(R.id.tv_simi_picture_action).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_confirm_tv).performClick()
        assertFalse(first.exists())
        assertTrue(second.exists() && other.exists())
    }

    @Test
    fun noPhotosShowsTheEmptyState() {
        val activity = Robolectric.buildActivity(PrineViaActivity::class.java).setup().get()
        idleUntil { activity.findViewById<View>(R.id.noContent).visibility == View.VISIBLE }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.simi_rv).visibility)
    }
}
