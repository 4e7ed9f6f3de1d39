package com.elletor.quickforce.cleanmodule.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Environment
import android.view.KeyEvent
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cache2.PathCache
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.dialog.ExitDialog
import java.io.File
import java.lang.ref.SoftReference

@RunWith(RobolectricTestRunner::class)
class CleanActivityTest {
    private val storage get() = Environment.getExternalStorageDirectory()

    private fun file(path: String, size: Int) =
        File(storage, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }


    @Before
    fun session() {
        storageAndSession()
        // The model and the ad-folder cache are static; each test has its own storage.
        CleanActivity.cleanModel = null
        PathCache.INSTANCE.directories = arrayListOf(storage.path)
        PathCache.INSTANCE.visited = SoftReference(HashSet())
    }

    @Test
    fun scanShowsJunkAndCleanDeletesOnlyTheSelected() {
        val apk = file("Download/old.apk", 3000)
        val log = file("logs/run.log", 2000)
        val tmp = file("work/draft.tmp", 1000)
        val keep = file("Download/photo.txt", 500)
        shadowOf(QuickForceApplication.instance.packageManager)
            .installPackage(PackageInfo().apply {
                packageName = "com.example.cached"
                applicationInfo = ApplicationInfo().apply { packageName = "com.example.cached"; nonLocalizedLabel = "Cached" }
            })
        val icon = ColorDrawable(Color.GREEN)
        shadowOf(QuickForceApplication.instance.packageManager).setApplicationIcon("com.example.cached", icon)
        val cache = file("Android/data/com.example.cached/cache/c.bin", 4000)
        val residual = file("WhatsApp/Media/a.bin", 700)
        val ad = file("adcache/banner.bin", 600)

        val activity = Robolectric.buildActivity(CleanActivity::class.java).setup().get()
        idleUntil { activity.state == 2 }

        val model = CleanActivity.cleanModel
        assertEquals(listOf(3000L, 2000L, 1000L, 4000L, 700L, 600L),
            listOf(model.apkJunk, model.logJunk, model.tmpJunk, model.appCacheJunk, model.residualJunk, model.adJunk)
                .map { it.totalSize })
        assertEquals(apk.path, model.apkJunk.getChild(0).path)

        // The .tmp row is unticked before cleaning.
        val list = activity.findViewById<RecyclerView>(R.id.expandListView)
        list.measure(0, 0); list.layout(0, 0, 1080, 10000)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // The app-cache row shows the app's label and icon.
        val app = rows.first { it.findViewById<TextView?>(R.id.name)?.text == "Cached" }
        assertEquals(icon, app.findViewById<ImageView>(R.id.icon).drawable)
        val row = rows.first { it.findViewById<TextView?>(R.id.name)?.text == "draft.tmp" }
        row.findViewById<CheckBox>(R.id.child_checkbox).performClick()
        assertEquals(0L, model.tmpJunk.totalSize)

        activity.oneKeyButton.performClick()
        // Back while cleaning asks; Cancel goes on to the result.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        (ShadowDialog.getLatestDialog() as ExitDialog).findViewById<TextView>(R.id.tv_dialog_left_actioin).performClick()
        var result: android.content.Intent? = null
        idleUntil { shadowOf(activity).nextStartedActivity?.also { result = it } != null }
        assertFalse(apk.exists() || log.exists() || cache.exists() || residual.exists() || ad.exists())
        assertTrue(tmp.exists() && keep.exists())
        assertEquals(CleanResultActivity::class.java.name, result!!.component!!.className)
        assertEquals(3000L + 2000 + 4000 + 700 + 600, result!!.getLongExtra("size", -1))
    }

    @Test
    fun emptyStorageEndsWithNoJunk() {
        val controller = Robolectric.buildActivity(CleanActivity::class.java).create()
        val activity = controller.get()
        // Back during the scan asks first; Cancel goes on scanning.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        val dialog = ShadowDialog.getLatestDialog() as ExitDialog
        dialog.findViewById<TextView>(R.id.tv_dialog_left_actioin).performClick()
        assertFalse(dialog.isShowing || activity.isFinishing)
        controller.start().resume().visible()
        idleUntil { shadowOf(activity).nextStartedActivity?.also { intent ->
            assertEquals(CleanResultActivity::class.java.name, intent.component!!.className)
            assertEquals(0L, intent.getLongExtra("size", -1))
        } != null }
        assertTrue(activity.isFinishing)
    }
}
