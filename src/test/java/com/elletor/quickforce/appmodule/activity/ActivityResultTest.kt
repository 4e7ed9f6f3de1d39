package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityResultTest {
    @Test
    fun cleanResultShowsTheFreedSizeAndASuggestionOpensItsFeature() {
        ActivityResult.functionType = 4
        ActivityResult.cleanedBytes = 2L * 1024 * 1024
        val activity = Robolectric.buildActivity(ActivityResult::class.java).setup().get()
        assertTrue(activity.findViewById<TextView>(R.id.tv_title).text.startsWith("(2.00 "))

        val list = activity.findViewById<RecyclerView>(R.id.rcv_function)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // After a junk clean, junk clean is not suggested again: Wi-Fi comes first.
        val wifi = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(activity.getString(R.string.wifi_problem), wifi.findViewById<TextView>(R.id.tv_title).text.toString())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        wifi.performClick()
        assertEquals(WifiSecurityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
