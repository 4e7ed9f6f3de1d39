package com.elletor.quickforce.appmodule.activity

import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.applist.PreferenceStore
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    @Test
    fun reminderSwitchAndCounterAreSaved() {
        val activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        activity.findViewById<SwitchCompat>(R.id.switch_reminder).performClick()
        assertFalse(PreferenceStore.getBoolean("TAG_IS_ENABLE_REMINDER", true))

        activity.findViewById<TextView>(R.id.btn_counter_plus).performClick()
        assertEquals(6, PreferenceStore.settings.getInt("TAG_COUNTER", 0))
        assertEquals("6", activity.findViewById<TextView>(R.id.tv_counter).text.toString())
    }
}
