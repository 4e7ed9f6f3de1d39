package app.junk

import android.Manifest
import android.os.Environment
import android.widget.TextView
import app.applist.PreferenceStore
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile

@RunWith(RobolectricTestRunner::class)
class CleanModelTest {

    /** The first start's scan begun over 3 MB of junk. */
    private fun startFirstScan(): StartActivity {
        storageAndSession()
        File(Environment.getExternalStorageDirectory(), "Download/old.apk").apply { parentFile!!.mkdirs() }
            .let { RandomAccessFile(it, "rw").use { file -> file.setLength(3L * 1024 * 1024) } }
        PreferenceStore.putBoolean("FIST_IS_OPEN", true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.startbtn).performClick()
        return activity
    }

    @Test
    fun theFirstStartScanShowsTheJunkTheModelFound() {
        val activity = startFirstScan()
        idleUntil { activity.findViewById<TextView>(R.id.tv_junk_size).text.toString() == "3.00" }
    }

    @Test
    fun aScanEndingAfterTheTimeoutLeavesTheResultShown() {
        val activity = startFirstScan()
        // The seven seconds pass before the scan ends: the screen shows the empty result.
        activity.timeoutTask.run()
        val shown = activity.findViewById<TextView>(R.id.tv_junk_size).text.toString()
        idleUntil { activity.cleanModel.finished }
        assertEquals(shown, activity.findViewById<TextView>(R.id.tv_junk_size).text.toString())
    }
}
