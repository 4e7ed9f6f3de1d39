package com.elletor.quickforce.flashlightmodule

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import com.elletor.quickforce.appmodule.service.AppService
import com.elletor.quickforce.flashlightmodule.service.FlashLightService
import com.phone.manager.clean.security.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class FlashlightActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val cameraManager = app.getSystemService(Context.CAMERA_SERVICE) as CameraManager

    @Before
    fun torchOffAndNothingStartedYet() {
        FlashLightService.torchOn = false
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).clearStartedServices()
    }

    /** Waits for the next start of that service; the flashlight's worker thread starts AppService last. */
    private fun nextStarted(service: Class<*>): Intent {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedService
            if (next == null) Thread.sleep(20) else if (next.component!!.className == service.name) return next
        }
        throw AssertionError(service.name + " was not started")
    }

    /** Taps the tools notification's flashlight: the activity sends its command, the service runs it. */
    private fun tapFlashlight(service: FlashLightService?): FlashLightService {
        val activity = Robolectric.buildActivity(FlashlightActivity::class.java,
            Intent(app, FlashlightActivity::class.java).putExtra("KEY_COMMAND", 2)).setup().get()
        assertEquals(true, activity.isFinishing)
        val command = nextStarted(FlashLightService::class.java)
        val running = service ?: Robolectric.buildService(FlashLightService::class.java, command).create().get()
        running.onStartCommand(command, 0, 1)
        return running
    }

    /** The torch icon of the tools notification, rebuilt by the AppService start that the command ends with. */
    private fun notificationTorchIcon(): Int {
        val service = Robolectric.buildService(AppService::class.java, nextStarted(AppService::class.java)).create().startCommand(0, 1).get()
        val views = shadowOf(service).lastForegroundNotification.contentView.apply(app, FrameLayout(app))
        return shadowOf(views.findViewById<ImageView>(R.id.iv_flashlight).drawable).createdFromResId
    }

    @Test
    fun notificationTapTurnsTheTorchOnThenOff() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
        shadowOf(cameraManager).addCamera("0", characteristics)
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)

        val service = tapFlashlight(null)
        assertEquals(R.drawable.flashlight_on_notify, notificationTorchIcon())
        assertEquals(true, shadowOf(cameraManager).getTorchMode("0"))

        tapFlashlight(service)
        assertEquals(R.drawable.flashlight_off_notify, notificationTorchIcon())
        assertEquals(false, shadowOf(cameraManager).getTorchMode("0"))
    }

    @Test
    fun withoutTheCameraPermissionItIsAskedFor() {
        val activity = Robolectric.buildActivity(FlashlightActivity::class.java,
            Intent(app, FlashlightActivity::class.java).putExtra("KEY_COMMAND", 2)).setup().get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(1001, request.requestCode)
        assertArrayEquals(arrayOf(Manifest.permission.CAMERA), request.requestedPermissions)
        assertEquals(null, shadowOf(app).nextStartedService)
    }

    @Test
    fun withoutACommandItOnlyEverTurnsTheTorchOn() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        Robolectric.buildActivity(FlashlightActivity::class.java).setup()
        assertEquals(1, shadowOf(app).nextStartedService.getIntExtra("key_command", 0))

        FlashLightService.torchOn = true
        Robolectric.buildActivity(FlashlightActivity::class.java).setup()
        assertEquals(null, shadowOf(app).nextStartedService)
    }
}
