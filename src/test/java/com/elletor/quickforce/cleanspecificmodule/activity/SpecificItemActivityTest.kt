package com.elletor.quickforce.cleanspecificmodule.activity

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.scan.Singletons
import app.scan.TaskExecutor
import com.phone.manager.clean.security.R
import media.cache.CacheScanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpecificItemActivityTest {
    private val day = 24 * 3600 * 1000L

    private fun file(name: String, size: Int, age: Long) =
        File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/$name").apply {
            parentFile!!.mkdirs(); writeBytes(ByteArray(size)); setLastModified(System.currentTimeMillis() - age)
        }

    private fun start(type: Int): SpecificItemActivity {
        val scanCache = Singletons.DefaultInstanceHolder.instance
        scanCache.rootPath = "com.whatsapp"
        scanCache.currentTask = CacheScanner("com.whatsapp", null).also { it.scanAll(scanCache.imageRegex) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecificItemActivity::class.java).putExtra("show_type", type)
        return Robolectric.buildActivity(SpecificItemActivity::class.java, intent).setup().get()
    }

    private fun rows(activity: SpecificItemActivity): List<View> {
        val list = activity.findViewById<RecyclerView>(R.id.show_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun titles(activity: SpecificItemActivity) =
        rows(activity).mapNotNull { it.findViewById<TextView?>(R.id.category_title)?.text?.toString() }

    @Test
    fun imagesAreGroupedSortedDeletedAndPreviewed() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val old = file("WhatsApp Images/old.jpg", 3000, 3 * day)
        val recent = file("WhatsApp Images/recent.jpg", 1000, 0)
        val activity = start(0)
        val newestFirst = titles(activity)
        assertEquals(2, newestFirst.size)

        // Oldest first puts the older day's group on top.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_order_image))
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.order_time_from_earlier).performClick()
        assertEquals(newestFirst.reversed(), titles(activity))

        // Tapping a picture opens the preview at it.
        val pictures = rows(activity).filter { it.findViewById<View?>(R.id.specific_image) != null }
        pictures[1].findViewById<View>(R.id.specific_image).performClick()
        val preview = shadowOf(activity).nextStartedActivity
        assertEquals(ShowAbleImageListActivity::class.java.name, preview.component!!.className)
        assertEquals("recent.jpg", preview.getStringExtra("name"))

        pictures[0].findViewById<View>(R.id.child_checkbox_ll).performClick()
        assertEquals("Delete(2.93KB)", activity.findViewById<TextView>(R.id.delete_button).text.toString())
        activity.findViewById<View>(R.id.delete_button).performClick()
        ShadowAlertDialog.getLatestAlertDialog().findViewById<View>(R.id.delete_define).performClick()
        TaskExecutor.executor.submit {}.get(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(old.exists())
        assertTrue(recent.exists())
        assertEquals(1, titles(activity).size)
    }

    @Test
    fun documentOpensInAViewerThroughTheFileProvider() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        file("WhatsApp Documents/report.pdf", 500, 0)
        val activity = start(3)
        rows(activity).first { it.findViewById<TextView?>(R.id.name)?.text == "report.pdf" }
            .findViewById<View>(R.id.name).performClick()
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content", view.data!!.scheme)
        assertEquals("com.phone.manager.clean.security.provider", view.data!!.authority)
    }
}
