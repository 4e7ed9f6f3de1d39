package com.elletor.quickforce.filemodule.music.service

import android.os.Handler
import android.os.Looper
import ba.j1_2
import ba.o_2

/**
 * Forwards player events to the service and its state listeners
 */
class ServicePlayerListener(private val service: BackgroundModeService) : j1_2.c_2 {

    /**
     * Every state goes to listeners before the service reacts to it.
     */
    override fun E(state: Int) {
        service.listeners.forEach { it.onServiceStateChanged(state) }
        when (state) {
            // Playback ended
            4 -> {
                service.playVideo(null)
            }
        }
    }


    override fun A(repeatMode: Int) {
    }

    override fun I(shuffleModeEnabled: Boolean) {
    }

    override fun a0(error: o_2) {
        // This is posted to the main looper, so the next item starts after this error callback has
        // returned.
        Handler(Looper.getMainLooper()).post { service.playVideo(null) }
    }

    override fun n0(shuffleModeEnabled: Boolean) {
        service.listeners.forEach { it.onShuffleModeChanged(shuffleModeEnabled) }
    }

}
