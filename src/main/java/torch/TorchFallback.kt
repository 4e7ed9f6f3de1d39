package torch

import android.graphics.SurfaceTexture
import android.hardware.Camera
import com.elletor.quickforce.flashlightmodule.service.TorchController

/**
 * Drives the torch through the old Camera API when CameraManager can't: torch flash mode on a
 * running preview. Without a display of its own (isSelfDisplay) the preview goes to an off-screen
 * texture. If this fails too, the controller stops switching the torch.
 */
@Suppress("DEPRECATION")
class TorchFallback(private val controller: TorchController?) {
    var isSelfDisplay = false
    var isEnabled = false
    private var camera: Camera? = null

    fun turnOn() {
        if (!isEnabled || camera != null) {
            return
        }
        try {
            val opened = Camera.open()
            camera = opened
            val parameters = opened.parameters
            parameters.flashMode = Camera.Parameters.FLASH_MODE_TORCH
            opened.parameters = parameters
            if (!isSelfDisplay) {
                opened.setPreviewTexture(SurfaceTexture(0))
            }
            opened.startPreview()
        } catch (e: Exception) {
            release()
            controller?.active = false
        }
    }

    fun turnOff() {
        release()
    }

    fun release() {
        camera?.let {
            it.stopPreview()
            it.release()
        }
        camera = null
    }
}
