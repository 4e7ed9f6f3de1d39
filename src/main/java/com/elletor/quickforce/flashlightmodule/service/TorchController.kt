/*
 * Switches the torch for one camera id through CameraManager.setTorchMode, falling back to
 * TorchFallback when that call throws. acquire registers the torch callback on the service's work
 * handler the first time, and again after release, then turns the torch on. open turns the torch
 * off, but only after a registration. Switching runs under a lock on the class object and is gated
 * by the volatile ready and active flags.
 */
package com.elletor.quickforce.flashlightmodule.service

import android.hardware.camera2.CameraManager
import android.os.Handler
import app.resources.ResourceHandle
import torch.TorchFallback
import torch.TorchStateCallback

class TorchController(
    private val cameraManager: CameraManager,
    private val cameraId: String,
    mWorkHandler: FlashLightService.ServiceHandler
) : ResourceHandle {
    private val workHandler: Handler = mWorkHandler
    private var needsRegister = true

    @Volatile
    var active = true


    @Volatile
    var ready = true
    val torchCallback = TorchStateCallback(this)

    val handler: TorchFallback by lazy {
        TorchFallback(this)
    }

    var torchFailed: Boolean = false

    override fun acquire() {
        if (needsRegister) {
            needsRegister = false
            cameraManager.unregisterTorchCallback(torchCallback)
            cameraManager.registerTorchCallback(torchCallback, workHandler)
            with(handler) {
                isSelfDisplay = false
                isEnabled = true
            }
        }
        synchronized(TorchController::class.java) {
            if (ready && active) {
                setTorch(true)
            }
        }
    }

    override fun open() {
        if (!needsRegister) {
            synchronized(TorchController::class.java) {
                if (ready && active) {
                    setTorch(false)
                }
            }
        }
    }

    fun setTorch(on: Boolean) {
        synchronized(TorchController::class.java) {
            try {
                // Example: with torchOn already true, setTorch(true) returns here without touching
                // the camera or the fallback.
                if (on == FlashLightService.torchOn) {
                    return
                }
                cameraManager.setTorchMode(cameraId, on)
            } catch (e: Throwable) {
                torchFailed = true
            }
        }
        // setTorchMode failed: switch the torch through the fallback instead
        if (torchFailed) {
            run {
                if (on) {
                    handler.turnOn()
                } else {
                    handler.turnOff()
                }
            }
            // Cleared so that the next call tries setTorchMode again first.
            torchFailed = false
        }
    }

    override fun release() {
        // Forces the next acquire to register again, and makes open do nothing until then.
        needsRegister = true
        workHandler.removeCallbacksAndMessages(null)
        handler.release()
        cameraManager.unregisterTorchCallback(torchCallback)
        torchFailed = false
        ready = true
    }

}
