package com.elletor.quickforce.cleanspecificmodule.activity

import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import app.scan.AddFileTask
import app.scan.Singletons
import app.scan.TaskExecutor
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.cleanmodule.activity.CleanResultActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import media.cache.MediaRecord
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SpecificInfoActivityTest {
    private val app = "Android/data/com.whatsapp"

    private val media = "Android/media/com.whatsapp/WhatsApp/Media"

    private fun file(path: String, size: Int) = File(Environment.getExternalStorageDirectory(), path)
        .apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    @Before
    fun files() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        file("$media/WhatsApp Images/a.jpg", 1000); file("$media/WhatsApp Images/b.png", 2000)
        file("$media/WhatsApp Video/c.mp4", 3000); file("$media/WhatsApp Documents/d.pdf", 400)
        file("$app/cache/e.bin", 500)
    }

    @Test
    fun knownAppFolderBecomesATileWithItsTotal() {
        val cache = Singletons.DefaultInstanceHolder.instance
        cache.results.clear()
        AddFileTask(cache, "com.whatsapp").run()
        val record = cache.results.single() as MediaRecord
        assertEquals("Whatsapp", record.title)
        assertEquals("com.whatsapp", record.artist)
        assertEquals(6900L, record.duration)

        // The tile in the Tools screen's app-clean grid opens the app's scan.
        storageAndSession()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_tools
        home.supportFragmentManager.executePendingTransactions()
        val grid = home.findViewById<RecyclerView>(R.id.app_clean_recycler)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 2000)
        grid.getChildAt(0).performClick()
        val scan = shadowOf(home).nextStartedActivity
        assertEquals(SpecificInfoActivity::class.java.name, scan.component!!.className)
        assertEquals("com.whatsapp", scan.getStringExtra("package"))
    }

    @Test
    fun scanListsEachKindWithCountAndSize() {
        val intent = Intent(RuntimeEnvironment.getApplication(), SpecificInfoActivity::class.java)
            .putExtra("package", "com.whatsapp").putExtra("name", "Whatsapp").putExtra("searh_path", app)
        val activity = Robolectric.buildActivity(SpecificInfoActivity::class.java, intent).setup().get()
        val end = System.currentTimeMillis() + 20000
        while (activity.exitState != 0) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(50)
        }
        shadowOf(Looper.getMainLooper()).idle()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        assertEquals(listOf("2 items", "2.93KB", "1 items", "2.93KB", "1 items", "400B"),
            listOf(text(R.id.af_image_sum), text(R.id.af_image_size), text(R.id.af_video_sum), text(R.id.af_video_size),
                text(R.id.af_file_sum), text(R.id.af_file_size)))
        assertEquals("500B", text(R.id.junk_size))

        activity.findViewById<android.view.View>(R.id.af_file_image_ll).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(SpecificItemActivity::class.java.name, next.component!!.className)
        assertEquals(0, next.getIntExtra("show_type", -1))

        // Clean: the result screen counts the cache's size, then deletes the cache and nothing else.
        activity.findViewById<android.view.View>(R.id.af_scan_clean).performClick()
        val clean = shadowOf(activity).nextStartedActivity
        assertEquals(500L, clean.getLongExtra("size", -1))
        val result = Robolectric.buildActivity(CleanResultActivity::class.java, clean).setup().get()
        idleUntil { result.resultParent.visibility == android.view.View.VISIBLE }
        result.finishAnimView.drawable.setVisible(true, false)
        idleUntil { result.isFinishing }
        TaskExecutor.executor.submit {}.get(5, TimeUnit.SECONDS)
        assertFalse(File(Environment.getExternalStorageDirectory(), "$app/cache/e.bin").exists())
        assertTrue(File(Environment.getExternalStorageDirectory(), "$media/WhatsApp Images/a.jpg").exists())
    }
}
