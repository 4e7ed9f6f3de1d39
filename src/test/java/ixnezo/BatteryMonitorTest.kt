package ixnezo

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import batterydata.BatteryInfo
import batteryreport.BatteryHistoryReport
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity
import com.elletor.quickforce.batterymodule.activity.BatteryInformationActivity
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BatteryMonitorTest {
    private val app = QuickForceApplication.instance
    private val dao = app.getOverlayHelper().getBatteryHistoryDao()
    private val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)

    @Before
    fun noSamplingYet() {
        BatteryMonitor.chargeMode = 0
    }

    /** A battery broadcast, delivered to the receiver that the Application registered at start. */
    private fun send(level: Int, status: Int, plugged: Int) {
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra("level", level).putExtra("scale", 100).putExtra("status", status).putExtra("plugged", plugged)
            .putExtra("voltage", 3800 + level).putExtra("temperature", 300 + level)
            .putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD).putExtra("technology", "Li-ion"))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Waits for the work queued on the app's executor, then runs what it posted to the main thread. */
    private fun drain() {
        app.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun batteryBroadcastsFillTheInfoScreenAndTheChargeHistory() {
        for (level in 80 downTo 78) {
            send(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
        }
        for (level in 79..80) {
            send(level, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC)
        }
        drain()
        assertEquals(80, BatteryInfo.getInstance().level)
        // Discharging restarts sampling on every reading, charging once: one row each time.
        assertEquals(listOf(80, 79, 78, 79), dao.loadAll().map { it.batteryLevel })
        assertEquals(listOf(0, 0, 0, 1), dao.loadAll().map { it.mode })
        // While charging, a row follows every five minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5))
        drain()
        assertEquals(5, dao.count())

        val info = Robolectric.buildActivity(BatteryInformationActivity::class.java).setup().get()
        fun value(item: Int) = info.findViewById<View>(item).findViewById<TextView>(R.id.tv_battery_item_value).text.toString()
        assertEquals("38\u00b0C", value(R.id.battery_item_temperature))
        assertEquals("3.88V", value(R.id.battery_item_voltage))
        assertEquals("80% available", info.findViewById<TextView>(R.id.tv_battery_available).text.toString())

        val history = Robolectric.buildActivity(BatteryHistoryActivity::class.java).setup().get()
        drain()
        val lines = history.findViewById<TextView>(R.id.tv_history_today).text.lines()
        assertEquals("Today", lines[0])
        assertEquals(listOf("80%", "79%", "78%", "79%", "80%"), lines.drop(1).map { it.substringAfterLast(' ') })
    }

    @Test
    fun aFourthDayDropsTheRowsOfTheOldestDay() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }.get(Calendar.DAY_OF_MONTH)
        val oldest = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -3) }.get(Calendar.DAY_OF_MONTH)
        dao.insert(BatteryHistoryReport(null, 1L, 90, 0, oldest))
        dao.insert(BatteryHistoryReport(null, 2L, 85, 0, oldest))
        dao.insert(BatteryHistoryReport(null, 3L, 70, 0, yesterday))
        // The Application's monitor, as if it had been recording since the day before yesterday.
        val monitor = QuickForceApplication::class.java.getDeclaredField("smartPowerManager")
            .apply { isAccessible = true }.get(app) as BatteryMonitor
        monitor.lastDay = yesterday
        monitor.dayCount = 3
        send(60, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)
        drain()
        // Yesterday's closing row and today's row are added, the oldest day's rows are gone.
        assertEquals(listOf(yesterday, yesterday, today), dao.loadAll().map { it.dayNo })
        assertEquals(listOf(70, 60, 60), dao.loadAll().map { it.batteryLevel })
    }
}
