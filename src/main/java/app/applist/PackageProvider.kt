package app.applist

import android.app.admin.DevicePolicyManager
import androidx.core.content.ContextCompat
import apps.AppEntry
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.model.AppInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

object PackageProvider {

    interface PackageListener{
        fun onLoadStarted()
        fun onLoadFinished()
        fun onWhiteListAdded(info: AppInfo);
        fun onPackageRemoved(packageName: String)
        fun onPackageAdded(packageName: String)
        fun onAppInfoUpdated(info: AppInfo)
    }

    // Both scopes share one parent job
    private val job = SupervisorJob()
    /**
     * Under the SupervisorJob, a failing child coroutine does not cancel the other children.
     */
    private val ioScope:CoroutineScope = CoroutineScope(Dispatchers.IO + job)
    private val mainScope:CoroutineScope = CoroutineScope(Dispatchers.Main + job)

    /**
     * Held while listeners is iterated and while removeListener changes it.
     */
    private val mutex = Mutex()
    val appCache: HashMap<String, AppEntry> = HashMap();
    val pendingPackages:ArrayList<Any> = ArrayList();
    val listeners:ArrayList<PackageListener> = ArrayList();
    var loaded:Boolean = false

    fun addListener(listener: PackageListener) {
        listeners.add(listener);
    }

    fun isDeviceAdminActive(qf: QuickForceApplication, s: String): Boolean {

        val dpm = ContextCompat.getSystemService(qf, DevicePolicyManager::class.java)
        val components = dpm?.activeAdmins
        // Only true when an active admin component belongs to package s. A null service or a null
        // admin list gives false.
        return components?.find { it.packageName==s } != null
    }

    fun removeListener(listener: PackageListener) {
         // Removal happens later on IO, so callbacks already launched can still reach this
         // listener.
         ioScope.launch {
            mutex.withLock {
                listeners.remove(listener);
            };
        };
    }

    suspend fun addPackageJob(packageName: String) {
        mutex.withLock {
            for (listener in listeners) {
                // Each callback runs on Main in its own coroutine. The lock is released once the
                // launches are queued, not after the callbacks finish.
                mainScope.launch {
                    listener.onPackageAdded(packageName)
                }
            }
        };
    }

    suspend fun addWhiteListJob(info: AppInfo){
        mutex.withLock {
            for (listener in listeners) {
                mainScope.launch {
                    listener.onWhiteListAdded(info)
                }
            }
        };
    }

    suspend fun loadPackageJob() {
        mutex.withLock {
            for (listener in listeners) {
                mainScope.launch {
                    listener.onLoadFinished();
                }
            }
        };
    }

    suspend fun loadPackageDelayedJob() {
        mutex.withLock {
            for (listener in listeners) {
                mainScope.launch {
                    listener.onLoadStarted();
                }
            }
        };
    }
}
