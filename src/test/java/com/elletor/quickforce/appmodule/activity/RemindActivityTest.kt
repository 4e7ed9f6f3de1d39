package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.widget.TextView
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
class RemindActivityTest {
    @Test
    fun junkReminderOpensTheCleanThroughTheNotifySplash() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RemindActivity::class.java).putExtra("TAG_REMIND_TYPE", 1)
        val activity = Robolectric.buildActivity(RemindActivity::class.java, intent).setup().get()
        assertEquals(activity.getString(R.string.detect_junk_file_remind), activity.findViewById<TextView>(R.id.tv_remind_text).text.toString())
        assertTrue(RemindActivity.getLastNotifyTime(activity) > 0)

        activity.findViewById<TextView>(R.id.btn_remind_action).performClick()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(NotifySplashActivity::class.java.name, next.component!!.className)
        assertEquals("ACTION_CLEAN", next.action)
        assertTrue(activity.isFinishing)
    }
}
