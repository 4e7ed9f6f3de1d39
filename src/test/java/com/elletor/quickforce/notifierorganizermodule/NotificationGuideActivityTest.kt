package com.elletor.quickforce.notifierorganizermodule

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import app.prefs.SalPreferences
import com.elletor.quickforce.guidemodule.GuideDialogActivity
import com.elletor.quickforce.notifierorganizermodule.service.NLService
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NotificationGuideActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        SalPreferences.instance = null
    }

    private fun grantNotificationAccess() {
        Settings.Secure.putString(context.contentResolver, "enabled_notification_listeners",
            ComponentName(context, NLService::class.java).flattenToString())
    }

    @Test
    fun withoutAccessOpensTheListenerSettingsThenTheOrganizerOnceGranted() {
        val activity = Robolectric.buildActivity(NotificationGuideActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.btn_open).performClick()
        val settings = shadowOf(activity).nextStartedActivityForResult
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", settings.intent.action)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertEquals(GuideDialogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        grantNotificationAccess()
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, Intent())

        assertEquals(NotifierOrganizerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SalPreferences.getInstance().getFlag("KEY_STATES_NOTIFIER_ORGANIZER", false))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withAccessAlreadyGrantedOpensTheOrganizerWithItSwitchedOn() {
        grantNotificationAccess()
        val activity = Robolectric.buildActivity(NotificationGuideActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.btn_open).performClick()

        assertEquals(NotifierOrganizerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(SalPreferences.getInstance().getFlag("KEY_STATES_NOTIFIER_ORGANIZER", false))
    }
}
