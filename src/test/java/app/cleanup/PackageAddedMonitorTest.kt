package app.cleanup

import android.content.Intent
import android.net.Uri
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class PackageAddedMonitorTest {

    @Test
    fun aNewPackageQueuesTheRulesUpdate() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric does not start the manifest's App Startup provider, which sets WorkManager up.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        fun queued() = WorkManager.getInstance(app).getWorkInfosByTag("Pkg_Parse_Tag").get(5, TimeUnit.SECONDS).size
        val before = queued()
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.added")))
        idleUntil { queued() == before + 1 }
    }
}
