package com.elletor.quickforce.filemodule.activity

import android.content.Intent
import android.net.Uri
import android.content.pm.ActivityInfo
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.player.PlayerHolder
import app.playback.waitFor
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ExoPlayerActivityQFTest {
    @Test
    fun playsTheVideoWithItsFolderAsTitleMutesGoesFullscreenSeeksAndReleasesOnBack() {
        val activity = Robolectric.buildActivity(ExoPlayerActivityQF::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/a.mp4"))).setup().get()
        assertEquals("/sdcard/Movies", activity.findViewById<TextView>(R.id.title_video).text.toString())
        val player = PlayerHolder.getInstance().players[4097]!!
        assertTrue(player.playWhenReady)
        assertEquals(activity.player, player)

        activity.findViewById<android.view.View>(R.id.cross_im).performClick()
        assertEquals(0f, player.volume)
        activity.findViewById<android.view.View>(R.id.cross_im).performClick()
        assertEquals(1f, player.volume)

        activity.findViewById<android.view.View>(R.id.btn_full_screen).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)

        // A double tap on the left half rewinds (clamped at 0) and shows its indicator for 500 ms.
        activity.playerView!!.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        assertEquals(View.VISIBLE, activity.layoutBackward.visibility)
        assertEquals(0L, player.currentPosition)
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS)
        assertEquals(View.GONE, activity.layoutBackward.visibility)

        // A second video opened over this screen plays on its own view.
        val second = Robolectric.buildActivity(ExoPlayerActivityQF::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/Movies/b.mp4"))).setup().get()
        assertEquals(player, second.playerView!!.player)
        waitFor { player.currentMediaItem?.playbackProperties?.uri?.lastPathSegment == "b.mp4" }
        assertEquals("b.mp4", player.currentMediaItem?.playbackProperties?.uri?.lastPathSegment)

        activity.onBackPressed()
        assertTrue(PlayerHolder.getInstance().players.isEmpty())
        assertTrue(activity.isFinishing)
    }
}
