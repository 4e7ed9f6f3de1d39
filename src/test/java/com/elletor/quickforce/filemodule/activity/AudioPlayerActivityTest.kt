package com.elletor.quickforce.filemodule.activity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import app.playback.MusicQueueManager
import app.playback.waitFor
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AudioPlayerActivityTest {
    @Test
    fun openedFilePlaysInTheServiceAndTheControlsMoveThroughTheQueue() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the Application starts its own service
        val song = Uri.fromFile(File.createTempFile("song", ".mp3"))
        val serviceController = Robolectric.buildService(BackgroundModeService::class.java)
        val service = serviceController.create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackgroundModeService::class.java), service.onBind(Intent()))

        val activity = Robolectric.buildActivity(AudioPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, song)).setup().get()
        val start = shadowOf(app).nextStartedService
        assertEquals(song.toString(), start.getStringExtra("videoId"))
        serviceController.withIntent(start).startCommand(0, 1)
        waitFor { service.player.currentMediaItem != null }
        assertEquals(song, service.player.currentMediaItem!!.playbackProperties!!.uri)
        assertEquals(song.path, activity.findViewById<android.widget.TextView>(R.id.songTitle).text.toString())
        activity.findViewById<android.view.View>(R.id.btnTogglePlayPause).performClick()
        assertEquals(false, service.player.playWhenReady)
        activity.findViewById<android.view.View>(R.id.btnTogglePlayPause).performClick()
        assertEquals(true, service.player.playWhenReady)

        val next = MediaItem().apply { path = "file:///sdcard/Music/b.mp3"; name = "b" }
        MusicQueueManager.queue.add(next)
        activity.findViewById<android.view.View>(R.id.btnNext).performClick()
        assertEquals(1, MusicQueueManager.currentIndex())
        waitFor { service.player.currentMediaItem?.playbackProperties?.uri == Uri.parse(next.path) }
        activity.findViewById<android.view.View>(R.id.btnPrevious).performClick()
        assertEquals(0, MusicQueueManager.currentIndex())

        val mode = MusicQueueManager.loopMode
        activity.findViewById<android.view.View>(R.id.btnRepeat).performClick()
        assertEquals(mode % 3 + 1, MusicQueueManager.loopMode)
    }
}
