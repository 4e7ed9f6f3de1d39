package com.elletor.quickforce.batterymodule.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.battery.PowerSavingActivity
import batterydata.BatteryInfo
import batteryevents.CalibrationEvent
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatteryInformationActivityTest {
    private fun install(packageName: String, flags: Int = 0) {
        val info = PackageInfo()
        info.packageName = packageName
        info.applicationInfo = ApplicationInfo().also {
            it.packageName = packageName
            it.flags = flags
        }
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(info)
    }

    private fun text(activity: BatteryInformationActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun itemValue(activity: BatteryInformationActivity, id: Int) =
        activity.findViewById<View>(id).findViewById<TextView>(R.id.tv_battery_item_value).text.toString()

    @Test
    fun showsTheBatteryReadingTheAppsThatUsePowerAndOpensTheModes() {
        BatteryInfo.getInstance().apply {
            temperature = 31
            voltage = 4200
            capacity = 4000
            health = BatteryManager.BATTERY_HEALTH_GOOD
            technology = "Li-ion"
            level = 57
            rate = 9_000_000
        }
        // A keyboard (a keyword match) is left out, and the packages after it still count.
        install("a.inputmethod.keyboard")
        install("com.example.game")
        install("com.example.music")
        install("com.example.system", ApplicationInfo.FLAG_SYSTEM)

        val activity = Robolectric.buildActivity(BatteryInformationActivity::class.java).setup().get()
        assertEquals("31\u00b0C", itemValue(activity, R.id.battery_item_temperature))
        assertEquals("4.2V", itemValue(activity, R.id.battery_item_voltage))
        assertEquals("2280mAh", itemValue(activity, R.id.battery_item_current_capacity))
        assertEquals("Good", itemValue(activity, R.id.battery_item_health))
        assertEquals("57% available", text(activity, R.id.tv_battery_available))
        assertEquals("2", text(activity, R.id.tv_battery_hour_value))
        assertEquals("30", text(activity, R.id.tv_battery_minutes_value))

        val row = activity.findViewById<View>(R.id.ll_consuming_power)
        val end = System.currentTimeMillis() + 10_000
        while (row.visibility != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(View.VISIBLE, row.visibility)
        assertEquals("2 apps", text(activity, R.id.tv_consuming_power).substring(0, 6))

        // Sleep mode's factor 1.2: 9,000,000 ms x 1.2 = 3 h 0 min.
        EventBus.getDefault().post(CalibrationEvent(1.2f))
        assertEquals("3", text(activity, R.id.tv_battery_hour_value))
        assertEquals("00", text(activity, R.id.tv_battery_minutes_value))

        activity.findViewById<View>(R.id.btn_save_more_power).performClick()
        assertEquals(PowerSavingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun theToolsTabsBatteryTilesOpenThisScreenAndTheChargeHistory() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_tools
        home.supportFragmentManager.executePendingTransactions()
        shadowOf(Looper.getMainLooper()).idle()
        val tiles = home.findViewById<RecyclerView>(R.id.power_fun_recycler)
        fun open(position: Int): String {
            tiles.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            return shadowOf(home).nextStartedActivity.component!!.className
        }
        assertEquals(BatteryInformationActivity::class.java.name, open(0))
        assertEquals(BatteryHistoryActivity::class.java.name, open(1))
    }
}
