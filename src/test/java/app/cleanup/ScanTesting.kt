package app.cleanup

import android.app.AppOpsManager
import android.content.Context
import android.os.Environment
import android.os.Looper
import com.elletor.quickforce.appmodule.QuickForceApplication
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

/** Runs the main looper until the condition holds; the scans work on threads of their own. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20000
    while (!condition()) {
        assertTrue("timed out", System.currentTimeMillis() < end)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(10)
    }
}

/** Mounted storage with all-files access, and the session the Application gets from the cleanup SDK. */
fun storageAndSession() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    ShadowEnvironment.addExternalDir("emulated")
    val app = QuickForceApplication.instance
    shadowOf(app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).setMode(
        AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
    idleUntil { QuickForceApplication.getPackageMonitor().updateChecker != null }
}
