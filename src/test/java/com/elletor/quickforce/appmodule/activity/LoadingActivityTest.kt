package com.elletor.quickforce.appmodule.activity

import android.os.Looper
import app.applist.PreferenceStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoadingActivityTest {
    private fun nextScreen(): android.content.Intent {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun firstRunGoesToTheLanguageList() {
        val next = nextScreen()
        assertEquals(LanguageActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("IS_START_FROM_SPLASH", false))
    }

    @Test
    fun returningUserGoesToStart() {
        PreferenceStore.putBoolean("tag_fist_open_app", false)
        assertEquals(StartActivity::class.java.name, nextScreen().component!!.className)
    }
}
