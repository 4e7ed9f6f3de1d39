package com.elletor.quickforce.boostermodule.service

import android.accessibilityservice.AccessibilityService
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.n_2
import com.elletor.quickforce.model.AppInfo
import service.timer.ServiceCountdownTimer

/**
 * The app's accessibility service. Started with ACT_FORCE_STOP, it opens the system details page
 * of each app in [pendingApps] and presses Force stop and then OK in the confirmation, reporting
 * each app to [listener].
 */
class ForceAppRunningService : AccessibilityService() {

    interface StateListener {
        fun onServiceDestroyed()
    }

    interface Listener : StateListener {
        fun onStart()
        fun onForceApp(packageName: String)
        fun onForceDone(packageName: String?)
        fun onError(packageName: String)
        fun onDone()
        fun onExit()

        /** A run that ends before its last app counts as an exit. */
        override fun onServiceDestroyed() = onExit()
    }

    companion object {
        /** The apps to stop, filled by the caller before the service is started. */
        @JvmField
        val pendingApps = ArrayList<AppInfo>()

        @JvmField
        var forceStopActive = false

        @JvmField
        var listener: Listener? = null

        /** True while the accessibility service is up. */
        var isRunning = false

        /** Time allowed for one app before the run is given up. */
        const val APP_TIMEOUT = 10_000L
        private val FORCE_STOP_IDS = arrayOf(
            "com.android.settings:id/force_stop_button",
            "com.android.settings:id/right_button"
        )
        private val CONFIRM_IDS = arrayOf("android:id/button1")
    }

    @JvmField
    var isOnHome = false
    private var currentApp: String? = null
    private var confirming = false
    private var timer: ServiceCountdownTimer? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate() {
        super.onCreate()
        isRunning = true
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "ACT_FORCE_STOP" && !forceStopActive && pendingApps.isNotEmpty()) {
            forceStopActive = true
            listener?.onStart()
            nextApp()
        }
        return START_NOT_STICKY
    }

    private fun nextApp() {
        timer?.cancel()
        if (pendingApps.isEmpty()) {
            currentApp = null
            forceStopActive = false
            listener?.onDone()
            handler.post(n_2(this, 0))
            return
        }
        val packageName = pendingApps.removeAt(0).packageName
        currentApp = packageName
        confirming = false
        listener?.onForceApp(packageName)
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY)
        )
        timer = ServiceCountdownTimer(this, APP_TIMEOUT).also { it.start() }
    }

    /** Ends the run before its last app, e.g. when an app's page never answered. */
    fun stopForceStop() {
        timer?.cancel()
        currentApp = null
        // n_2's default case: tells the listener if the run was still active, then stops.
        handler.post(n_2(this, 0))
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        val packageName = currentApp ?: return
        val root = rootInActiveWindow ?: return
        if (!confirming) {
            val button = findNode(root, FORCE_STOP_IDS, "force stop") ?: return
            if (button.isEnabled && click(button)) {
                confirming = true
            } else {
                // A disabled button means the app is not running: nothing to stop.
                listener?.onError(packageName)
                nextApp()
            }
        } else {
            val button = findNode(root, CONFIRM_IDS, "ok") ?: return
            if (click(button)) {
                listener?.onForceDone(packageName)
                nextApp()
            }
        }
    }

    private fun findNode(node: AccessibilityNodeInfo?, ids: Array<String>, label: String): AccessibilityNodeInfo? {
        if (node == null) return null
        if (node.viewIdResourceName in ids || node.text?.toString().equals(label, ignoreCase = true)) {
            return node
        }
        for (i in 0 until node.childCount) {
            findNode(node.getChild(i), ids, label)?.let { return it }
        }
        return null
    }

    /** Clicks the node, or its nearest clickable parent when the label itself is not clickable. */
    private fun click(node: AccessibilityNodeInfo): Boolean {
        var target: AccessibilityNodeInfo? = node
        while (target != null && !target.isClickable) {
            target = target.parent
        }
        return (target ?: node).performAction(AccessibilityNodeInfo.ACTION_CLICK)
    }

    override fun onInterrupt() {}

    override fun onDestroy() {
        isRunning = false
        timer?.cancel()
        super.onDestroy()
    }
}
