package com.elletor.quickforce.boostermodule.activity

import android.os.Looper
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ActivityGuideAccessibilityTest {
    @Test
    fun nextLeadsToTheSecondPageWhichSendsTheUserToTheSettingsUnderneath() {
        val activity = Robolectric.buildActivity(ActivityGuideAccessibility::class.java).setup().get()
        val binding = activity.binding
        assertEquals(2, binding.viewPager.adapter!!.count)
        assertEquals(activity.getString(R.string.go_to_accessibility), binding.applyPermissionTitle.text.toString())
        assertEquals(activity.getString(R.string.next), binding.actionNext.text.toString())

        binding.actionNext.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, binding.viewPager.currentItem)
        assertEquals(activity.getString(R.string.grand_permission_for_app), binding.applyPermissionTitle.text.toString())
        assertEquals(activity.getString(R.string.go_to_set), binding.actionNext.text.toString())

        binding.actionNext.performClick()
        assertTrue(activity.isFinishing)
    }
}
