package com.elletor.quickforce.bigfilemodule.activity

import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.applist.assertListAboveButton
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import app.sortdialog.SortBottomSheet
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
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class BigFileActivityTest {
    private val storage get() = Environment.getExternalStorageDirectory()

    private fun file(path: String, mib: Long) = File(storage, path).apply {
        parentFile!!.mkdirs()
        RandomAccessFile(this, "rw").use { it.setLength(mib * 1024 * 1024) }
    }


    private fun layOut(list: RecyclerView): List<View> {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 5000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Before
    fun access() = storageAndSession()

    @Test
    fun listsFilesOfTenMebibytesOrMoreSortsThemAndDeletesTheChosenOne() {
        file("Download/small.zip", 5)
        val zulu = file("Movies/zulu.mp4", 12)
        val alpha = file("Download/alpha.zip", 40)
        val activity = Robolectric.buildActivity(BigFileActivity::class.java).setup().get()
        idleUntil { activity.findViewById<View>(R.id.rcv).visibility == View.VISIBLE }
        assertEquals(listOf(alpha.path, zulu.path), activity.visibleItems.map { it.info.path })
        assertEquals(listOf(6, 1), activity.visibleItems.map { it.info.type })

        // Each order of the sort sheet.
        for ((row, expected) in listOf(0 to "alpha.zip", 1 to "zulu.mp4", 2 to "alpha.zip", 3 to "zulu.mp4")) {
            activity.onOptionsItemSelected(RoboMenuItem(R.id.sort_order_image))
            shadowOf(Looper.getMainLooper()).idle()
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<SortBottomSheet>().last()
            layOut(sheet.recyclerView)[row].performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(expected, activity.visibleItems.first().info.name)
        }

        val rows = layOut(activity.findViewById(R.id.rcv))
        rows.first { it.findViewById<TextView>(R.id.name).text == "zulu.mp4" }
            .findViewById<CheckBox>(R.id.child_checkbox).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tv_delete).text.toString() == "Delete 12.00MB" }
        assertListAboveButton(activity.findViewById(R.id.rcv), activity.findViewById(R.id.tv_delete))
        activity.findViewById<View>(R.id.tv_delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.action_confirm_tv).performClick()
        idleUntil { activity.visibleItems.size == 1 }
        assertFalse(zulu.exists())
        assertTrue(alpha.exists())
    }
}
