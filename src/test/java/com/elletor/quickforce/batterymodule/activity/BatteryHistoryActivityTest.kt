package com.elletor.quickforce.batterymodule.activity

import android.os.Looper
import android.widget.TextView
import batteryreport.BatteryHistoryReport
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class BatteryHistoryActivityTest {
    private fun daysAgo(days: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -days) }

    @Test
    fun listsTheLastThreeDaysEachUnderItsTitle() {
        val dao = QuickForceApplication.instance.getOverlayHelper().getBatteryHistoryDao()
        for ((days, level) in listOf(0 to 64, 1 to 71, 1 to 70, 2 to 90, 3 to 99)) {
            val day = daysAgo(days)
            dao.insert(BatteryHistoryReport(null, day.timeInMillis, level, 0, day.get(Calendar.DAY_OF_MONTH)))
        }
        val activity = Robolectric.buildActivity(BatteryHistoryActivity::class.java).setup().get()
        QuickForceApplication.instance.getExecutor().submit {}.get()
        shadowOf(Looper.getMainLooper()).idle()

        fun levels(id: Int) = activity.findViewById<TextView>(id).text.lines().let { listOf(it[0]) + it.drop(1).map { line -> line.substringAfterLast(' ') } }
        assertEquals(listOf("Today", "64%"), levels(R.id.tv_history_today))
        assertEquals(listOf("Yesterday", "71%", "70%"), levels(R.id.tv_history_yesterday))
        assertEquals(listOf("Day " + daysAgo(2).get(Calendar.DAY_OF_MONTH), "90%"), levels(R.id.tv_history_earlier))
    }
}
