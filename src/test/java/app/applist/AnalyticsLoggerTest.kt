package app.applist

import android.view.View
import android.widget.CheckBox
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class AnalyticsLoggerTest {
    @Test
    fun theFirstStartsEventsAreReadBackNumberedByOneSharedCounter() {
        val events = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).events
        // Storage access is there, so the click starts the first clean, which logs its own event.
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        activity.findViewById<CheckBox>(R.id.start_checkbox1).isChecked = true
        events.clear()
        activity.findViewById<View>(R.id.startbtn).performClick()

        assertEquals(listOf("click_start_fist_open", "start_fist_clean"), events.map { it.first })
        val counts = events.map { it.second.getString(it.first)!!.removePrefix(it.first + "_").toInt() }
        assertEquals(counts[0] + 1, counts[1])
    }
}
