package app.battery

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import android.provider.Settings
import batteryevents.CalibrationEvent
import com.phone.manager.clean.security.R
import ixnezo.BatteryMonitor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PowerSavingActivityTest {
    class Catcher {
        val factors = mutableListOf<Float>()

        @Subscribe
        fun onEvent(event: CalibrationEvent) {
            factors += event.calibrationFactor
        }
    }

    /** Settings.System.canWrite reads the app op of the "Modify system settings" special access. */
    private fun writeAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        val appOps = app.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.packageName, mode)
    }

    private fun apply(activity: PowerSavingActivity, row: Int) {
        activity.findViewById<android.view.View>(row).performClick()
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.apply).performClick()
    }

    @Test
    fun applyWritesThePresetToTheSystemSettings() {
        writeAccess(AppOpsManager.MODE_ALLOWED)
        val activity = Robolectric.buildActivity(PowerSavingActivity::class.java).setup().get()
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)
        val resolver = activity.contentResolver

        apply(activity, R.id.ll_high)
        assertEquals(204, Settings.System.getInt(resolver, "screen_brightness"))
        assertEquals(120000, Settings.System.getInt(resolver, "screen_off_timeout"))
        assertEquals(1, Settings.System.getInt(resolver, "haptic_feedback_enabled"))
        // The Application's battery monitor follows the mode: smart power off.
        assertEquals(0, BatteryMonitor.chargeMode)

        // Smart saving after High turns haptic feedback and sound effects off, as its dialog says.
        apply(activity, R.id.ll_smart_power)
        assertEquals(127, Settings.System.getInt(resolver, "screen_brightness"))
        assertEquals(30000, Settings.System.getInt(resolver, "screen_off_timeout"))
        assertEquals(0, Settings.System.getInt(resolver, "haptic_feedback_enabled"))
        assertEquals(0, Settings.System.getInt(resolver, "sound_effects_enabled"))
        assertEquals(2, BatteryMonitor.chargeMode)
        val prefs = activity.getSharedPreferences("phone_manager", 0)
        assertEquals(1.1f, prefs.getFloat("smart_calibration_factor", 0f))
        assertEquals(listOf(0.9f, 1.1f), catcher.factors)
        EventBus.getDefault().unregister(catcher)
    }

    @Test
    fun currentAfterATemporaryModeGoesBackToTheNeutralFactor() {
        writeAccess(AppOpsManager.MODE_ALLOWED)
        val activity = Robolectric.buildActivity(PowerSavingActivity::class.java).setup().get()
        val catcher = Catcher()
        EventBus.getDefault().register(catcher)

        apply(activity, R.id.ll_high)
        apply(activity, R.id.ll_current)
        assertEquals(listOf(0.9f, 1.0f), catcher.factors)
        assertEquals(1.0f, activity.getSharedPreferences("phone_manager", 0).getFloat("smart_calibration_factor", 0f))
        EventBus.getDefault().unregister(catcher)
    }

    @Test
    fun withoutWriteAccessTheSettingsScreenIsAskedFirst() {
        writeAccess(AppOpsManager.MODE_ERRORED)
        val activity = Robolectric.buildActivity(PowerSavingActivity::class.java).setup().get()
        activity.findViewById<android.view.View>(R.id.ll_sleep).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.action)
        assertEquals(1, request.requestCode)
    }
}
