package com.elletor.quickforce.boostermodule.service

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import com.elletor.quickforce.model.AppInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAccessibilityNodeInfo
import org.robolectric.shadows.ShadowAccessibilityService
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForceAppRunningServiceTest {
    private val events = mutableListOf<String>()

    @After
    fun tearDown() {
        ForceAppRunningService.listener = null
        ForceAppRunningService.pendingApps.clear()
        ForceAppRunningService.forceStopActive = false
    }

    private fun startRun(vararg packages: String): ForceAppRunningService {
        ForceAppRunningService.listener = object : ForceAppRunningService.Listener {
            override fun onStart() { events += "start" }
            override fun onForceApp(packageName: String) { events += "open $packageName" }
            override fun onForceDone(packageName: String?) { events += "stopped $packageName" }
            override fun onError(packageName: String) { events += "not running $packageName" }
            override fun onDone() { events += "done" }
            override fun onExit() { events += "exit" }
        }
        packages.forEach { ForceAppRunningService.pendingApps.add(AppInfo(packageName = it)) }
        return Robolectric.buildService(ForceAppRunningService::class.java, Intent("ACT_FORCE_STOP"))
            .create().startCommand(0, 1).get()
    }

    private fun nextDetailsPage(): Uri? {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        return intent.data
    }

    @Test
    fun pressesForceStopAndOkOnEachAppsDetailsPage() {
        val service = startRun("com.example.first", "com.example.second")

        assertEquals(Uri.parse("package:com.example.first"), nextDetailsPage())
        val forceStop = showButton(service, "Force stop")
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), Shadow.extract<ShadowAccessibilityNodeInfo>(forceStop).performedActions)
        val ok = showButton(service, "OK")
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), Shadow.extract<ShadowAccessibilityNodeInfo>(ok).performedActions)

        // The second app is not running: its Force stop button is disabled.
        assertEquals(Uri.parse("package:com.example.second"), nextDetailsPage())
        showButton(service, "FORCE STOP", enabled = false)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(
            listOf("start", "open com.example.first", "stopped com.example.first",
                "open com.example.second", "not running com.example.second", "done"),
            events
        )
        assertFalse(ForceAppRunningService.forceStopActive)
    }

    @Test
    fun anAppPageThatNeverAnswersEndsTheRunWithExit() {
        startRun("com.example.first", "com.example.second")

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ForceAppRunningService.APP_TIMEOUT + 1000))

        assertEquals(listOf("start", "open com.example.first", "exit"), events)
        assertFalse(ForceAppRunningService.forceStopActive)
    }
}

/** Shows a window holding one button with [label] and delivers the service's event for it. */
fun showButton(service: ForceAppRunningService, label: String, enabled: Boolean = true): AccessibilityNodeInfo {
    val root = AccessibilityNodeInfo.obtain()
    val button = AccessibilityNodeInfo.obtain()
    button.text = label
    button.isClickable = true
    button.isEnabled = enabled
    shadowOf(root).addChild(button)
    Shadow.extract<ShadowAccessibilityService>(service).setRootInActiveWindow(root)
    service.onAccessibilityEvent(AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED))
    return button
}
