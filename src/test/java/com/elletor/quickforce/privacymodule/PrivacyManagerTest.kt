package com.elletor.quickforce.privacymodule

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PrivacyManagerTest {
    @Test
    fun privacyDialogShowsBothLinksAndRemembersAcceptance() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Configured by the app's start.
        val manager = PrivacyManager.getInstance()
        assertTrue(manager.needShowPrivacyDialog(activity))

        val statuses = mutableListOf<Int>()
        manager.showPrivacyDialog(activity, object : PrivacyManager.IPrivacyDialogListener {
            override fun onResult(level: Int, status: Int) {
                statuses += status
            }

            override fun onShow() {}
        })
        val dialog = ShadowDialog.getLatestDialog()
        val info = dialog.findViewById<TextView>(R.id._tv_privacy_info).text as Spanned
        val links = info.getSpans(0, info.length, ClickableSpan::class.java)
        assertEquals(listOf("Privacy Policy", "Terms of Use"),
            links.map { info.subSequence(info.getSpanStart(it), info.getSpanEnd(it)).toString() })

        // A link opens its document in the description dialog.
        links[1].onClick(dialog.findViewById(R.id._tv_privacy_info))
        val desc = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.terms_url),
            shadowOf(desc.findViewById<WebView>(R.id._privacy_web)).lastLoadedUrl)
        desc.findViewById<android.view.View>(R.id.iv_close).performClick()

        dialog.findViewById<Button>(R.id._btn_start).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(PrivacyManager.Status.ENUM_ALLOW), statuses)
        assertFalse(manager.needShowPrivacyDialog(activity))
    }
}
