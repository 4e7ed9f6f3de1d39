/*
 * Starts a background task run and routes some of its results back into the app. register()
 * listens for package added and replaced broadcasts, and hands the application to
 * PackageAddedMonitor. It then runs a TaskRunner on a new thread, with a launcher whose callback
 * stores the CleanTaskManager in updateChecker and schedules register() again five minutes after
 * each start. onActivityResult passes a picked document tree to that manager. checkAndNotify
 * delivers totalSize to listeners once enough attempts have passed.
 */
package app.applist

import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import app.cleanup.CleanTaskManager
import app.cleanup.CleanupLauncher
import app.cleanup.PackageAddedMonitor
import app.cleanup.ScanSessionBase
import app.cleanup.TaskCallback
import androidx.documentfile.provider.DocumentFile
import app.config.Region
import task.TaskConfig
import task.TaskRunnable as TaskRunner

class PackageMonitor {
    val advBeans = ArrayList<Any?>()
    val apkJunks = ArrayList<Any?>()
    val tmpJunks = ArrayList<Any?>()
    val logJunks = ArrayList<Any?>()
    val appCaches = ArrayList<Any?>()
    val residualJunks = ArrayList<Any?>()
    val sdcardResults = ArrayList<Any?>()
    val videoItems = ArrayList<Any?>()

    val listeners = ArrayList<MonitorListener>()

    var updateChecker: ScanSessionBase? = null
    /**
     * Bound to the main looper, so the delayed re-registration runs on the main thread.
     */
    val handler = Handler(Looper.getMainLooper())

    val application: Application
    /**
     * Inputs of checkAndNotify: pending marks a total waiting to be delivered, totalSize is that
     * total, and attempts counts the checks.
     */
    var pending = false
    var totalSize = 0L
    var attempts = 0


    constructor(application: Application) {
        this.application = application
    }

    interface MonitorListener{
        fun onMonitorStarted()
        fun onMonitorStopped()

        fun onStart()
        fun onItemChanged(data: Any?)
        fun onTotalSize(totalSize: Long)
    }

    /** The Application's name for [register]. */
    fun startMonitoring() = register()

    fun register() {
        val region = Region.INTL
        val callback = object : TaskCallback {
            override fun start() {
                // Each start of the task schedules one more register() after 300,000 ms, which is
                // 5 minutes.
                handler.postDelayed(
                    {
                        register()
                    },
                    1000L * 60 * 5
                )
            }

            // The manager stored here is what onActivityResult later requires before it handles a
            // result.
            override fun setManager(manager: CleanTaskManager) {
                updateChecker = manager
            }
        }
        val app = application
        PackageAddedMonitor.appContext = app
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED)
        // Package broadcasts carry a package: data URI, so the filter needs this scheme to match
        // them.
        filter.addDataScheme("package")
        app.registerReceiver(PackageAddedMonitor.receiver, filter)
        val config = TaskConfig(app, region)
        config.launcher = CleanupLauncher(app, callback)
        Thread(TaskRunner(config)).start()
    }



    /**
     * Returns true only when a manager is set and a request-code-250 result arrives with data;
     * otherwise it returns false so the caller can handle the result.
     */
    fun onActivityResult(requestCode: Int, data: Intent?): Boolean {
        if(updateChecker != null) {
            val manager = updateChecker as CleanTaskManager
            // Folder selection result
            if (250 == requestCode && data != null) {
                // Get the selected URI
                val uri = data.data!!

                // Take persistable permissions for the selected URI
                val contentResolver = manager.lock.activity.getContentResolver()
                // takePersistableUriPermission accepts only the read and write grant flags, so the
                // intent's other flags are masked off.
                val takeFlags = (data.flags
                        and (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_GRANT_WRITE_URI_PERMISSION))
                contentResolver.takePersistableUriPermission(uri, takeFlags)

                // The tree is wrapped at its root document.
                manager.lock.results.add(DocumentFile.fromTreeUri(manager.lock.activity, uri)!!)

                return true
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun checkAndNotify(monitor: PackageMonitor) {
            // Example: with pending true, calls one to five only count up. The sixth call delivers
            // totalSize and clears pending. Later calls deliver again only after pending is set
            // back to true.
            monitor.attempts++

            // Check if we've reached the required attempts and have a pending notification
            if (monitor.attempts >= 6 &&
                monitor.pending
            ) {
                // pending is cleared before notifying, so each pending total is delivered
                // once.
                monitor.pending = false

                // Notify all listeners with the total size
                for (listener in monitor.listeners) {
                    listener.onTotalSize(monitor.totalSize)
                }
            }
        }
    }
}
