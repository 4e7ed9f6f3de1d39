package filescan

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.cloundscanmodule.receiver.NotificationCleanReceiver
import com.elletor.quickforce.cloundscanmodule.service.NewFileService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** A file arriving in Download brings up the scan reminder; "later" takes it away. */
@RunWith(RobolectricTestRunner::class)
class FileWatcherTest {
    private val app = QuickForceApplication.instance
    // The app starts its watcher only with storage access, which tests don't grant: one is built here.
    private val watcher = FileWatcher(app)

    @Before
    fun reset() {
        // No reminder put off, and none of the start's services counted.
        app.getSharedPreferences("phonemanager", Context.MODE_PRIVATE).edit().clear().commit()
        shadowOf(app).clearStartedServices()
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs()
        watcher.startWatching()
    }

    @After
    fun stop() = watcher.stopWatching()

    @Test
    fun newDownloadBringsTheReminderAndLaterCancelsIt() {
        // A new folder brings none: the first reminder is the file's.
        File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Holiday photos").mkdir()
        val file = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "invoice.pdf")
        file.writeText("%PDF")
        var started: Intent? = null
        val end = System.currentTimeMillis() + 20_000
        while (started == null && System.currentTimeMillis() < end) {
            started = shadowOf(app).nextStartedService
            Thread.sleep(50)
        }
        assertEquals(NewFileService::class.java.name, started!!.component!!.className)
        assertEquals(file.path, started.getStringExtra("new_file_path"))

        Robolectric.buildService(NewFileService::class.java, started).create().startCommand(0, 1)
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(shadowOf(notifications).getNotification(100))

        app.sendBroadcast(Intent(app, NotificationCleanReceiver::class.java).putExtra("notifyID", 100).putExtra("is_new_file", true))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(shadowOf(notifications).getNotification(100))
    }
}
