package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import com.elletor.quickforce.filemodule.activity.ExoPlayerActivityQF
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class OpenFileActivityTest {
    private fun opened(intent: Intent): Intent {
        val activity = Robolectric.buildActivity(OpenFileActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertTrue(activity.isFinishing)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun viewIntentsOfAudioAndVideoOpenTheirPlayers() {
        val song = Uri.fromFile(File.createTempFile("song", ".mp3"))
        val view = Intent(Intent.ACTION_VIEW).setDataAndType(song, "audio/*")
        val app = RuntimeEnvironment.getApplication()
        assertEquals(OpenFileActivity::class.java.name, app.packageManager.resolveActivity(view, 0)!!.activityInfo.name)

        val audio = opened(view.setClass(app, OpenFileActivity::class.java))
        assertEquals(AudioPlayerActivity::class.java.name, audio.component!!.className)
        assertEquals(song, audio.data)

        val movie = Uri.parse("file:///sdcard/Movies/a.mp4")
        val video = opened(Intent(Intent.ACTION_VIEW).setDataAndType(movie, "video/*").setClass(app, OpenFileActivity::class.java))
        assertEquals(ExoPlayerActivityQF::class.java.name, video.component!!.className)
        assertEquals(movie, video.data)
    }

    @Test
    fun musicNotificationTapOpensThePlayerWithoutFile() {
        val app = RuntimeEnvironment.getApplication()
        val player = opened(Intent(app, OpenFileActivity::class.java).setAction("action_music_playing").putExtra("openAudioPlayer", true))
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(null, player.data)
    }
}
