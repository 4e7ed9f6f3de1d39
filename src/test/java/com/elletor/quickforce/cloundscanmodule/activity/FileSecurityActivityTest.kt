package com.elletor.quickforce.cloundscanmodule.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.onesignal.j3_2
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import results.EmptyResultFragment
import results.ResultListFragment
import scanserver.FileScanServer
import java.io.File

/** The online file scan against the scan-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class FileSecurityActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = FileScanServer(0)

    @After
    fun stopServer() = server.stop()

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Opens the screen, accepts the online-scan dialog and waits for the page that ends the scan. */
    private fun scan(intent: Intent, url: String): FileSecurityActivity {
        val activity = Robolectric.buildActivity(FileSecurityActivity::class.java, intent).setup().get()
        // Set once the app's start has applied its remote-config defaults.
        j3_2.m0 = url
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { page(activity) !is results.ResultPresenter || activity.isFinishing }
        return activity
    }

    private fun page(activity: FileSecurityActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.container_view)

    @Test
    fun scanOfAFolderListsTheFileWithTheEicarSignatureOnly() {
        val folder = File(Environment.getExternalStorageDirectory(), "Documents").apply { mkdirs() }
        File(folder, "notes.txt").writeText("shopping list")
        File(folder, "eicar.com").writeText(FileScanServer.EICAR)
        val activity = scan(Intent(app, FileSecurityActivity::class.java), server.url())
        val list = page(activity) as ResultListFragment
        val rows = list.requireView().findViewById<ListView>(R.id.lv_file_scan_found).adapter
        assertEquals(1, rows.count)
        assertTrue((rows.getItem(0) as String).startsWith("eicar.com"))
    }

    @Test
    fun cleanFileGivesTheEmptyResultAndAFailingServerTheError() {
        val clean = File(app.filesDir, "photo.jpg").apply { writeText("not a threat") }
        val intent = Intent(app, FileSecurityActivity::class.java).putExtra("path_file", clean.path)
        assertTrue(page(scan(intent, server.url())) is EmptyResultFragment)

        server.stop()
        val failed = scan(intent, server.url())
        assertTrue(failed.isFinishing)
        assertEquals(app.getString(R.string.error_default), ShadowToast.getTextOfLatestToast())
    }
}
