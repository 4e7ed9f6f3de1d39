package com.elletor.quickforce.notifierorganizermodule

import app.applist.layOutRows
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ignorelist.CleanResultFragment
import app.prefs.SalPreferences
import com.elletor.quickforce.notifierorganizermodule.service.NLService
import com.phone.manager.clean.security.R
import model.NotifyItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
class NotifierOrganizerActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        switchOrganizerOn(context)
        NLService.pendingNotifications.clear()
        listOf("First", "Second").forEach { title ->
            NLService.pendingNotifications.add(NotifyItem().apply {
                this.title = title
                text = "about $title"
                packageName = "com.example.chat"
            })
        }
    }

    @After
    fun tearDown() {
        NLService.pendingNotifications.clear()
    }

    @Test
    fun cleanRemovesTheSelectedNotificationsAndShowsTheCount() {
        val activity = Robolectric.buildActivity(NotifierOrganizerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list_notify)
        list.layOutRows()
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("2 " + activity.getString(R.string.notify_in_total),
            activity.findViewById<TextView>(R.id.txt_title_list).text.toString())

        activity.findViewById<View>(R.id.btn_clean).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertEquals(0, NLService.pendingNotifications.size)
        val result = activity.supportFragmentManager.findFragmentById(R.id.container_view)
        assertTrue(result is CleanResultFragment)
        assertEquals("2 " + activity.getString(R.string.notification_s),
            result!!.requireView().findViewById<TextView>(R.id.txt_content).text.toString())
        val manager = context.getSystemService(NotificationManager::class.java)
        assertNull(shadowOf(manager).getNotification(102))
    }

    @Test
    fun aRowFiresItsNotificationsOwnIntent() {
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.chat" })
        val original = PendingIntent.getActivity(context, 0, Intent(Intent.ACTION_VIEW), PendingIntent.FLAG_IMMUTABLE)
        NLService.pendingNotifications[1].contentIntent = original
        val activity = Robolectric.buildActivity(NotifierOrganizerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list_notify)
        list.layOutRows()

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()

        assertEquals(original.intentSender, shadowOf(activity).lastIntentSenderRequest.intentSender)
    }

    @Test
    fun selectAllUntickedLeavesEverythingInPlace() {
        val activity = Robolectric.buildActivity(NotifierOrganizerActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.checkbox_all).performClick()
        assertTrue(NLService.pendingNotifications.none { it.selected })
        activity.findViewById<View>(R.id.btn_clean).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

        assertEquals(2, NLService.pendingNotifications.size)
    }
}

/** The organizer as the guide leaves it, switched on, past its first-run hint. */
fun switchOrganizerOn(context: Context) {
    SalPreferences.instance = null
    context.getSharedPreferences("sal_pref", 0).edit()
        .putBoolean("KEY_STATES_NOTIFIER_ORGANIZER", true)
        .putBoolean("KEY_SHOW_NOTIFY_FIRST", true)
        .commit()
}
