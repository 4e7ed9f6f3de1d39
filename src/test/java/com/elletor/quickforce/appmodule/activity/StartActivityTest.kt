package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.graphics.Color
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import app.applist.PreferenceStore
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Test
    fun firstRunPrivacyCheckboxGatesStartAndTheScanResultLeadsHome() {
        // The device's storage, whose all-files access the Start button checks.
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        val start = activity.findViewById<TextView>(R.id.startbtn)
        assertTrue(start.isShown)
        // The privacy and terms links show their pages in the app's own page dialog.
        val info = activity.findViewById<TextView>(R.id.start_privay_tv1)
        val links = (info.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java) }
        assertEquals(listOf(R.string.privacy_url, R.string.terms_url).map { activity.getString(it) }, links.map {
            it.onClick(info)
            ShadowDialog.getLatestDialog().run { dismiss(); shadowOf(findViewById<WebView>(R.id._privacy_web)).lastLoadedUrl }
        })
        // The privacy page's "No, thanks" reads plainly on the page's white.
        links[0].onClick(info)
        ShadowDialog.getLatestDialog().run {
            assertTrue(ColorUtils.calculateContrast(findViewById<Button>(R.id.privacy_dialog_action_no).currentTextColor, Color.WHITE) >= 4.5)
            dismiss()
        }
        activity.findViewById<CheckBox>(R.id.start_checkbox1).isChecked = false
        assertFalse(start.isEnabled)
        activity.findViewById<CheckBox>(R.id.start_checkbox1).isChecked = true
        assertTrue(start.isEnabled)

        start.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        // Nothing found on the empty storage: "Done" goes on to Home.
        val action = activity.findViewById<TextView>(R.id.tv_start_clean_action)
        assertEquals(activity.getString(R.string.done), action.text.toString())
        action.performClick()
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // A scan that finds junk shows its size.
        activity.showResult(3L * 1024 * 1024)
        assertEquals("3.00", activity.findViewById<TextView>(R.id.tv_junk_size).text.toString())
        assertEquals(activity.getString(R.string.sizeUnit_Mb), activity.findViewById<TextView>(R.id.tv_junk_unit).text.toString())
    }

    @Test
    fun laterRunShowsTheProgressThenHome() {
        PreferenceStore.putBoolean("FIST_IS_OPEN", false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val activity = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(HomeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
