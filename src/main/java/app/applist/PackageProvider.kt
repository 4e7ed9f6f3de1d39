/*
 * Holds the shared installed-app list and passes loader events out on two tiers. Each loader event
 * first goes synchronously to the Application's Listener on the caller's thread. Then an IO
 * coroutine takes the mutex and launches one Main coroutine per registered PackageListener. The
 * mutex guards the screens' listener list, so registering, unregistering and fan-out never
 * overlap. If setListener has not been called, only the screens are told.
 */
package app.applist

import android.app.admin.DevicePolicyManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.elletor.quickforce.model.AppInfo
import model.PermissionItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PackageProvider {

    /** The screens' listener; each callback runs on Main. */
    interface PackageListener{
        fun onLoading() {}
        fun onPackageLoaded() {}
        fun onWhiteListAdded(info: AppInfo) {}
        fun onAppRemove(packageName: String) {}
        fun onNewApp(packageName: String) {}
        fun onAppInfoUpdated(info: AppInfo) {}
    }

    /** The loader's own listener, set by the Application. */
    interface Listener {
        fun onLoadStarted()
        fun onAppAdded(appInfo: AppInfo)
        fun onPackageAdded(packageName: String)
        fun onLoadFinished()
        fun onPackageRemoved(packageName: String)
        fun onAppRemoved(appInfo: AppInfo)
    }

    // Both scopes share one parent job
    private val job = SupervisorJob()
    val ioScope:CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Screen callbacks are launched in this scope; under a SupervisorJob a callback that throws
     * does not cancel the other callbacks or the IO jobs.
     */
    val scope:CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Fan-out only schedules callbacks while it holds the lock, so a callback that adds or removes
     * a listener waits for the lock instead of changing the list during iteration.
     */
    private val mutex = Mutex()
    /** The installed user apps, filled by the Application's loader. */
    @JvmField
    val pendingPackages:ArrayList<AppInfo> = ArrayList();
    /**
     * Both aliases return the pendingPackages object itself, so a change made through any of the
     * three names is seen through the others.
     */
    val appList get() = pendingPackages
    val installedApps get() = pendingPackages
    val listeners:ArrayList<PackageListener> = ArrayList();
    var isLoading:Boolean = false
    val permissionMap = HashMap<String, PermissionItem>()
    private var appListener: Listener? = null

    fun setListener(listener: Listener) {
        appListener = listener
    }

    /** What the loader reports: passed to the Application's listener, then to the screens. */
    val listener: Listener? = object : Listener {
        override fun onLoadStarted() {
            appListener?.onLoadStarted()
            // The screens' onLoading runs after the Application's onLoadStarted, on a separate
            // coroutine, so the two are not in lockstep.
            ioScope.launch { loadPackageDelayedJob() }
        }

        override fun onAppAdded(appInfo: AppInfo) {
            // App-level add and remove reach only the Application's listener; screens learn of
            // packages through onPackageAdded and onPackageRemoved.
            appListener?.onAppAdded(appInfo)
        }

        override fun onPackageAdded(packageName: String) {
            appListener?.onPackageAdded(packageName)
            ioScope.launch { addPackageJob(packageName) }
        }

        override fun onLoadFinished() {
            appListener?.onLoadFinished()
            ioScope.launch { loadPackageJob() }
        }

        override fun onPackageRemoved(packageName: String) {
            appListener?.onPackageRemoved(packageName)
            ioScope.launch { removePackageJob(packageName) }
        }

        override fun onAppRemoved(appInfo: AppInfo) {
            appListener?.onAppRemoved(appInfo)
        }
    }

    fun addListener(listener: PackageListener) {
        // UNDISPATCHED starts on the caller's thread, so when the mutex is free the listener is
        // added before addListener returns; removeListener is dispatched to IO and removes later.
        ioScope.launch(start = CoroutineStart.UNDISPATCHED) {
            mutex.withLock {
                listeners.add(listener);
            };
        };
    }

    /** Device-admin apps are left out of the app list. */
    fun isExcludedPackage(qf: Context, s: String): Boolean {

        // With no DevicePolicyManager or no active admins, the result is false.
        val dpm = ContextCompat.getSystemService(qf, DevicePolicyManager::class.java)
        val components = dpm?.activeAdmins
        return components?.find { it.packageName==s } != null
    }

    fun removeListener(listener: PackageListener) {
         ioScope.launch {
            mutex.withLock {
                listeners.remove(listener);
            };
        };
    }

    suspend fun addPackageJob(packageName: String) {
        mutex.withLock {
            // Each listener gets its own Main coroutine; the lock is released once they are
            // scheduled, before they run.
            for (listener in listeners) {
                scope.launch {
                    listener.onNewApp(packageName)
                }
            }
        };
    }

    suspend fun removePackageJob(packageName: String) {
        mutex.withLock {
            for (listener in listeners) {
                scope.launch {
                    listener.onAppRemove(packageName)
                }
            }
        };
    }

    suspend fun notifyWhiteListAdded(info: AppInfo){
        mutex.withLock {
            for (listener in listeners) {
                scope.launch {
                    listener.onWhiteListAdded(info)
                }
            }
        };
    }

    /** A package left the white list: the screens get onAppInfoUpdated. */
    suspend fun notifyWhiteListRemoved(info: AppInfo){
        mutex.withLock {
            for (listener in listeners) {
                scope.launch {
                    listener.onAppInfoUpdated(info)
                }
            }
        };
    }

    suspend fun loadPackageJob() {
        mutex.withLock {
            for (listener in listeners) {
                scope.launch {
                    listener.onPackageLoaded();
                }
            }
        };
    }

    suspend fun loadPackageDelayedJob() {
        mutex.withLock {
            for (listener in listeners) {
                scope.launch {
                    listener.onLoading();
                }
            }
        };
    }
}
