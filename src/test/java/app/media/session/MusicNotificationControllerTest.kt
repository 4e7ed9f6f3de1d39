package app.media.session

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import app.playback.MusicQueueManager
import app.playback.waitFor
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MusicNotificationControllerTest {
    @Test
    fun notificationShowsTheTrackAndItsActionsDriveTheQueue() {
        val items = listOf("a", "b").map { n -> MediaItem().apply { path = "file:///sdcard/Music/$n.mp3"; name = n; artist = "Artist" } }
        MusicQueueManager.setQueue(items[0])
        MusicQueueManager.queue.add(items[1])
        MusicQueueManager.loopMode = 2
        val service = Robolectric.buildService(BackgroundModeService::class.java,
            Intent().putExtra("isRebind", false).putExtra("videoId", items[0].path).putExtra("keepQueue", true)).create().startCommand(0, 1).get()
        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        waitFor { shadowOf(manager).getNotification(12424) != null }

        val notification = shadowOf(manager).getNotification(12424)
        assertEquals("a", shadowOf(notification).contentTitle)
        assertEquals("Artist", shadowOf(notification).contentText)
        val titles = notification.actions.map { it.title.toString() }
        assertTrue(titles.containsAll(listOf("prev", "next", "loop_all")))

        notification.actions.first { it.title == "next" }.actionIntent.send()
        waitFor { MusicQueueManager.currentIndex() == 1 }
        assertEquals(1, MusicQueueManager.currentIndex())

        notification.actions.first { it.title == "loop_all" }.actionIntent.send()
        waitFor { shadowOf(manager).getNotification(12424).actions.any { it.title == "loop_one" } }
        assertEquals(3, MusicQueueManager.loopMode)
        val prefs = service.getSharedPreferences("app.playback.LoopModePrefs", Context.MODE_PRIVATE)
        assertEquals("LOOP_ALL", prefs.getString("TAG_SAVE_LOOP_MODE", null))

        val session = service.sessionLazy.value.mediaSession!!
        assertTrue(session.isActive)
    }
}
