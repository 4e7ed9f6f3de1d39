package torch

import android.hardware.camera2.CameraManager
import com.elletor.quickforce.flashlightmodule.service.TorchController

/**
 * Tells the controller whether the torch can be switched: it can't while another app holds the
 * camera.
 */
class TorchStateCallback(private val controller: TorchController) : CameraManager.TorchCallback() {
    override fun onTorchModeUnavailable(cameraId: String) {
        controller.ready = false
    }

    override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
        controller.ready = true
    }
}
