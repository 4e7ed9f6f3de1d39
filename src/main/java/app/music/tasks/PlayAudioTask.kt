package app.music.tasks

import android.net.Uri
import ba.v0_2
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService
import kotlinx.coroutines.launch
import app.media.session.MusicNotificationController

fun BackgroundModeService.playAudioTask(duration: Long) {
    // With no current item nothing is played.
    val audioSong = currentItem ?: return
    mainScope.launch {
        (sessionLazy.value as MusicNotificationController).updateMediaItem(audioSong)
    }
    // Online items get no media item here.
    if(!audioSong.isOnline){
        mainScope.launch {
            val uri = Uri.parse(currentItem?.path)
            val mediaItem = v0_2.a_2().apply { b = uri }.a()
            player.C(mediaItem)
        }
    }
    mainScope.launch {
        player.o(rebindEnabled)
        player.l()
        // Zero skips player.f.
        if (duration != 0L) {
            player.f(duration)
        }
    }
}
