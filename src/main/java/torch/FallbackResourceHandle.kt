package torch

import app.resources.ResourceHandle

/** The torch through the old Camera API, for a device whose CameraManager names no flash camera. */
class FallbackResourceHandle : ResourceHandle {
    private val torch = TorchFallback(null).apply { isEnabled = true }

    override fun acquire() = torch.turnOn()

    override fun open() = torch.turnOff()

    override fun release() = torch.release()
}
