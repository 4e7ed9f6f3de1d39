package music.queue.ui

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.playback.MusicQueueManager
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class QueueBottomSheetTest {
    @Test
    fun rowsPlayMoveAndDeleteQueueItems() {
        // The opened file's tags, as the device's media retriever reads them.
        val file = Uri.parse("file:///sdcard/Music/a.mp3")
        val source = DataSource.toDataSource(RuntimeEnvironment.getApplication(), file)
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_ARTIST, "The Band")
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "185000")
        val activity = Robolectric.buildActivity(AudioPlayerActivity::class.java, Intent(Intent.ACTION_VIEW, file)).setup().get()
        // Two more tracks whose titles, their paths, are longer than a row is wide.
        val items = listOf(MusicQueueManager.queue[0]) + listOf("b", "c").map { n ->
            MediaItem().apply { path = "file:///sdcard/Music/$n.mp3"; name = "/storage/emulated/0/Music/Recorded at the long evening concerts of the band/$n.mp3"; artist = "The Band"; duration = 185000L }
        }
        MusicQueueManager.queue.addAll(items.drop(1))

        fun openSheet(): RecyclerView {
            activity.findViewById<View>(R.id.btnList).performClick()
            ShadowLooper.idleMainLooper()
            val sheet = activity.supportFragmentManager.fragments.filterIsInstance<QueueBottomSheet>().last()
            val list = sheet.getBinding().rvQueue
            list.measure(0, 0)
            list.layout(0, 0, 1000, 2000)
            return list
        }
        fun row(list: RecyclerView, i: Int) = list.findViewHolderForAdapterPosition(i)!!.itemView

        val list = openSheet()
        // Each row's artist and length, under a title kept to one line (the host's own text measure never wraps).
        for (i in 0..2) row(list, i).let {
            assertEquals("The Band • 03:05", it.findViewById<TextView>(R.id.artist).text.toString())
            assertEquals(1, it.findViewById<TextView>(R.id.title).maxLines)
        }
        row(list, 1).findViewById<View>(R.id.containerAllView).performClick()
        assertEquals(items[1], MusicQueueManager.currentItem)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var start = app.nextStartedService
        while (app.peekNextStartedService() != null) start = app.nextStartedService
        assertEquals(items[1].path, start.getStringExtra("videoId"))

        row(openSheet(), 0).findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btMoveUp).performClick()
        assertEquals(listOf(items[1], items[0], items[2]), MusicQueueManager.queue)

        row(openSheet(), 2).findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btDelete).performClick()
        assertEquals(listOf(items[1], items[0]), MusicQueueManager.queue)
    }
}
