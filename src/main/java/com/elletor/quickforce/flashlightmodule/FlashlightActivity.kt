/*
 * Toggles the torch from a short-lived activity. On creation or on a new intent it reads an
 * integer command extra and passes one of four runnables to runWithCameraPermission, which runs it
 * at once if camera permission is held or otherwise requests it with code 1001. The permission
 * result comes back through PermissionHelper.dispatchResult to onPermissionsGranted, which calls
 * toggleFlashlight. That method sends the opposite of FlashLightService.torchOn to the service and
 * then finishes the activity.
 */
package com.elletor.quickforce.flashlightmodule

import android.Manifest
import android.content.Intent
import android.os.Bundle
import androidx.activity.e_2
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.q1_2
import com.applovin.exoplayer2.a.m0_2
import com.elletor.quickforce.flashlightmodule.service.FlashLightService
import d2.f_2
import permission.PermissionHelper
import java.util.ArrayList

class FlashlightActivity : AppCompatActivity(), PermissionHelper.PermissionResultListener {
    companion object {
        @JvmField
        val requiredPermissions = arrayOf(
            Manifest.permission.CAMERA
        )
    }

    override fun onPermissionsGranted(requestCode: Int, perms: ArrayList<String>) {
        toggleFlashlight()
    }

    /**
     * Denial is ignored: nothing is toggled and the activity is not finished.
     */
    override fun onPermissionsDenied(perms: List<String>) {}
    fun runWithCameraPermission(runnable: Runnable) {
        // Skipped while finishing, so a runnable arriving as the activity closes neither runs nor
        // asks for permission.
        if (!isFinishing) {
            if (PermissionHelper.hasPermissions(this, *requiredPermissions)) {
                runnable.run()
            } else {
                PermissionHelper.requestPermissions(this, 1001, *requiredPermissions)
            }
        }
    }

    fun toggleFlashlight() {
        if (FlashLightService.torchOn) { // flashlight is on
            FlashLightService.ServiceStarter.sendCommand(this, false)
        } else {
            FlashLightService.ServiceStarter.sendCommand(this, true)
        }
        // The service owns the torch from here, so the activity closes right after sending,
        // including after a granted permission.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra reads as 0, which takes the else branch here but the first branch in
        // onNewIntent.
        val command = intent.getIntExtra("KEY_COMMAND", 0)
        if (command == 2) {
            runWithCameraPermission(e_2(this, 13))
        } else {
            runWithCameraPermission(m0_2(this, 4))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val command = intent.getIntExtra("KEY_COMMAND", 0)
        if (command == 0) {
            runWithCameraPermission(f_2(this, 11))
        } else {
            runWithCameraPermission(q1_2(this, 13))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.dispatchResult(requestCode, permissions, grantResults, this)
    }
}
