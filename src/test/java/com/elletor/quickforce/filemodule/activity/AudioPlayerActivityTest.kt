package com.elletor.quickforce.filemodule.activity

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.google.android.exoplayer2.Player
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
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowLooper
import java.nio.ByteBuffer
import java.nio.ByteOrder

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

        // The volume button mutes and unmutes, its icon following.
        val volume = activity.findViewById<ImageView>(R.id.btnShuffle)
        for ((level, icon) in listOf(0f to R.drawable.ic_volume_off, 1f to R.drawable.ic_volume_up)) {
            val playing = service.player.playWhenReady
            volume.performClick()
            assertEquals(level, service.player.volume)
            assertEquals(playing, service.player.playWhenReady)
            assertEquals(icon, shadowOf(volume.drawable).createdFromResId)
        }
    }

    /** A second of 8 kHz 16-bit mono silence, as a WAV file. */
    private fun wav(name: String) = File(RuntimeEnvironment.getApplication().cacheDir, "$name.wav").apply {
        val data = 16000
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(8000).putInt(16000).putShort(2).putShort(16)
            .put("data".toByteArray()).putInt(data)
        writeBytes(header.array() + ByteArray(data))
    }

    @Test
    fun queuedFilesPlayInOrderToTheEnd() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices()
        val songs = listOf("one", "two", "three").map { Uri.fromFile(wav(it)) }
        val serviceController = Robolectric.buildService(BackgroundModeService::class.java)
        val service = serviceController.create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackgroundModeService::class.java), service.onBind(Intent()))
        val activity = Robolectric.buildActivity(AudioPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, songs[0])).setup().get()
        songs.drop(1).forEach { song -> MusicQueueManager.queue.add(MediaItem().apply { path = song.toString(); name = song.path!! }) }
        MusicQueueManager.loopMode = 2
        serviceController.withIntent(shadowOf(app).nextStartedService).startCommand(0, 1)

        // Each track plays its second as the clock goes on, then the service takes the next one.
        val played = mutableListOf<Uri>()
        val end = System.currentTimeMillis() + 30000
        while (!(played.size == 3 && service.player.playbackState == Player.STATE_ENDED) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            service.player.currentMediaItem?.playbackProperties?.uri?.let { if (played.lastOrNull() != it) played.add(it) }
            Thread.sleep(5)
        }
        assertEquals(songs, played)
        assertEquals(songs[2].path, activity.findViewById<TextView>(R.id.songTitle).text.toString())
    }
}
