package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.os.Looper
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotifySplashActivityTest {
    @Test
    fun eachActionOpensItsScreenAfterTheProgress() {
        val targets = mapOf(
            "ACTION_CLEAN" to CleanActivity::class.java,
            "ACTION_FILE_SECURITY" to FileSecurityActivity::class.java,
            "ACTION_WIFI" to WifiSecurityActivity::class.java,
            "ACTION_BATTERY" to BatteryHistoryActivity::class.java,
            "ACTION_BOOSTER" to ListAppRunningActivity::class.java,
        )
        for ((action, screen) in targets) {
            val intent = Intent(RuntimeEnvironment.getApplication(), NotifySplashActivity::class.java)
                .setAction(action).putExtra("path_file", "/sdcard/a.apk")
            val activity = Robolectric.buildActivity(NotifySplashActivity::class.java, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
            val next = shadowOf(activity).nextStartedActivity
            assertEquals(action, screen.name, next.component!!.className)
            // Opened once only.
            assertEquals(action, null, shadowOf(activity).nextStartedActivity)
        }
    }
}
