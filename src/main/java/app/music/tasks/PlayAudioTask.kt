/*
 * Plays currentItem: the notification controller gets the item, a local item's URI is loaded into
 * the player, then the player is prepared and seeks, with each step launched on mainScope.
 */
package app.music.tasks

import android.net.Uri
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import kotlinx.coroutines.launch
import app.media.session.MusicNotificationController

fun BackgroundModeService.playAudioTask(duration: Long) {
    val audioSong = currentItem ?: return
    mainScope.launch {
        (sessionLazy.value as MusicNotificationController).updateMediaItem(audioSong)
    }
    if(!audioSong.isOnline){
        mainScope.launch {
            val uri = Uri.parse(currentItem?.path)
            val mediaItem = com.google.android.exoplayer2.MediaItem.Builder().setUri(uri).build()
            player.setMediaItem(mediaItem)
        }
    }
    mainScope.launch {
        // rebindEnabled decides whether playback starts by itself once prepared.
        player.playWhenReady = rebindEnabled
        player.prepare()
        // Zero skips the seek.
        if (duration != 0L) {
            player.seekTo(duration)
        }
    }
}
