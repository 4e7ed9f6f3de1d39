package app.junk

import android.Manifest
import android.os.Environment
import android.widget.TextView
import app.applist.PreferenceStore
import app.cleanup.idleUntil
import app.cleanup.storageAndSession
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.phone.manager.clean.security.R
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

    @Test
    fun theFirstStartScanShowsTheJunkTheModelFound() {
        storageAndSession()
        File(Environment.getExternalStorageDirectory(), "Download/old.apk").apply { parentFile!!.mkdirs() }
            .let { RandomAccessFile(it, "rw").use { file -> file.setLength(3L * 1024 * 1024) } }
        PreferenceStore.putBoolean("FIST_IS_OPEN", true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.startbtn).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.tv_junk_size).text.toString() == "3.00" }
    }
}
