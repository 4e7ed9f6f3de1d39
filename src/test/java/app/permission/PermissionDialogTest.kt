package app.permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PermissionDialogTest {
    @Test
    fun asksForTheMissingOverlayAccessAndClosesOnceBothAreGranted() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val appOps = activity.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ALLOWED)
        ShadowSettings.setCanDrawOverlays(false)

        val dialog = PermissionDialog(activity, object : PermissionDialog.DialogActionClickListener {})
        dialog.show()
        assertTrue(dialog.binding.permissionSwitch.isChecked)
        assertFalse(dialog.binding.overlaySwitch.isChecked)

        dialog.binding.overlaySwitch.isChecked = true
        val request = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.action)
        assertEquals("package:" + activity.packageName, request.dataString)

        // The dialog follows the settings screen until the access is there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(dialog.isShowing)
        ShadowSettings.setCanDrawOverlays(true)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertFalse(dialog.isShowing)
    }
}
