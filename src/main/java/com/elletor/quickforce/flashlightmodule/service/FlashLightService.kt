/*
 * Runs the torch as a started, unbound service. ServiceStarter.sendCommand puts command 1 (on) or
 * 2 (off) in an intent, and onStartCommand queues each intent as a message on a lazily started
 * background HandlerThread. ServiceHandler then applies the command through the ResourceHandle
 * chosen in onCreate. The companion's volatile torchOn is the shared torch state: the activity and
 * TorchController read it, the handler sets it after each command, and onDestroy clears it.
 * Without a flash feature, onCreate stops the service and leaves the handle null, so queued
 * commands skip the torch call.
 */
package com.elletor.quickforce.flashlightmodule.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.Toast
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.service.AppService
import app.resources.ResourceHandle
import torch.FallbackResourceHandle

class FlashLightService : Service() {
    companion object {
        // Toàn cục
        @JvmField
        @Volatile
        var torchOn = false

        /**
         * Returns the first id, in cameraIdList order, whose characteristics report both a flash
         * and a back-facing lens; if none matches or the list is empty, it returns "0".
         */
        @JvmStatic
        fun findFlashCameraId(cameraManager: CameraManager): String {
            /*
            Loop through and find the id of a back-facing camera that has a flash.
             */
            val cameraIds = cameraManager.cameraIdList
            for (id in cameraIds) {
                val c = cameraManager.getCameraCharacteristics(id)
                val flashAvailable =
                    c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE)
                val facing = c.get(CameraCharacteristics.LENS_FACING)
                // Comparing flashAvailable to true also rejects a null value from a camera that
                // doesn't report the key.
                if (flashAvailable == true && facing != null && CameraCharacteristics.LENS_FACING_BACK == facing) {
                    return id
                }
            }
            return "0" // default
        }

    }

    private val handlerThread by lazy {
        val thread = HandlerThread("IntentService[FlashLight]")
        thread.start()
        thread
    }
    private val serviceHandler by lazy {
        ServiceHandler(handlerThread.looper)
    }
    private var torchController: ResourceHandle? = null

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(this, R.string.not_support, Toast.LENGTH_SHORT).show()
            stopSelf()
        } else {
            val cameraManager = getSystemService(CAMERA_SERVICE) as CameraManager
            // Starts at "0" so that a throw during the lookup leaves the same id that
            // findFlashCameraId returns when no camera matches.
            var id = "0"
            try {
                id = findFlashCameraId(cameraManager)
            } catch (e: Throwable) { // in case something happens
            }
            torchController = if (TextUtils.isEmpty(id)) {
                FallbackResourceHandle()
            } else {
                TorchController(
                    cameraManager,
                    id,
                    serviceHandler
                )
            }
        }
    }

    override fun onDestroy() {
        try {
            torchController?.release()
        } catch (e: Throwable) {
        }
        // Reset so that the activity's next toggle sends "on" once the service is gone.
        torchOn = false
        // Calling quit reads the lazy handlerThread, so this starts the thread even if no command
        // was ever queued.
        handlerThread.quit()
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // Every start, duplicates included, becomes one message, and the single background thread
        // handles these in arrival order.
        val msg = serviceHandler.obtainMessage()
        msg.arg1 = startId
        msg.obj = intent
        serviceHandler.sendMessage(msg)
        // START_NOT_STICKY means that if the process is killed, the system won't restart the
        // service to replay a pending command.
        return START_NOT_STICKY
    }

    inner class ServiceHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            val intent = msg.obj as Intent
            // Any other value, including the default 0 for a missing extra, has no effect.
            when (intent.getIntExtra("key_command", 0)) {
                1 -> {
                    try {
                        torchController?.acquire()
                    } catch (throwable: Throwable) {
                    }
                    // Set only after acquire, because setTorch skips the camera call when the
                    // requested state already equals torchOn; setting it first would keep the
                    // torch from switching.
                    torchOn = true
                    AppService.ServiceLauncher.startIfNotRunning(this@FlashLightService)
                }
                2 -> {
                    try {
                        // open() is the handle call that switches the torch off, and torchOn is
                        // again updated only afterwards, for the same reason.
                        torchController?.open()
                    } catch (throwable: Throwable) {
                    }
                    torchOn = false
                    AppService.ServiceLauncher.startIfNotRunning(this@FlashLightService)
                }
            }
        }
    }

    object ServiceStarter {
        @JvmStatic
        fun sendCommand(context: Context, command: Boolean) {
            val intent = Intent(context, FlashLightService::class.java)
            // true maps to command 1 and false to 2, the only two values ServiceHandler acts on.
            intent.putExtra("key_command", if (command) 1 else 2)
            try {
                // If startService throws, the command is dropped without notice.
                context.startService(intent)
            } catch (ignored: Exception) {
            }
        }
    }
}
