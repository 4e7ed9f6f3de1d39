package app.applist

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Process
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService

/**
 * Checks and requests of the special accesses the app needs: usage access, drawing over other
 * apps, the accessibility service, notification access and storage.
 */
object AccessHelper {
    /**
     * Set while the all-files access screen is open; ResetFlagTask clears it after the return.
     */
    @JvmField
    var busy = false

    var isActive = false

    /** True when ForceAppRunningService is among the enabled accessibility services. */
    @JvmStatic
    fun isAccessibilityEnabled(context: Context): Boolean {
        val enabled = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES
        ) ?: return false
        val service = ComponentName(context, ForceAppRunningService::class.java)
        return enabled.split(':').any { ComponentName.unflattenFromString(it) == service }
    }

    /** Usage access: the GET_USAGE_STATS app-op is allowed for this app. */
    @JvmStatic
    fun isPermissionGranted(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(
            AppOpsManager.OPSTR_GET_USAGE_STATS,
            Process.myUid(),
            context.packageName
        ) == AppOpsManager.MODE_ALLOWED
    }

    @JvmStatic
    fun isServiceAllowed(context: Context): Boolean = isPermissionGranted(context)

    @JvmStatic
    fun canShowRunningCount(context: Context): Boolean = isPermissionGranted(context)

    @JvmStatic
    fun shouldOpenRunningApps(context: Context): Boolean = hasRequiredPermissions(context)

    @JvmStatic
    fun hasOverlayPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** The booster needs both usage access and drawing over other apps. */
    @JvmStatic
    fun hasRequiredPermissions(context: Context): Boolean =
        isPermissionGranted(context) && hasOverlayPermission(context)

    /** The request code of the two settings screens: their return comes to the activity that asked. */
    const val SETTINGS_REQUEST = 1200

    @JvmStatic
    fun openPermissionSettings(activity: Activity) {
        activity.startActivityForResult(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), SETTINGS_REQUEST)
    }

    @JvmStatic
    fun openOverlaySettings(activity: Activity) {
        activity.startActivityForResult(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName)),
            SETTINGS_REQUEST
        )
    }

    @JvmStatic
    fun requestOverlayPermission(activity: Activity) = openOverlaySettings(activity)

    @JvmStatic
    fun isNotificationAccessGranted(context: Context): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.packageName)

    /** All-files access on API 30+; below it nothing more than the storage permissions is needed. */
    @JvmStatic
    fun hasAllFilesAccess(context: Context): Boolean =
        Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager()

    @JvmStatic
    fun hasStoragePermission(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
        else STORAGE_PERMISSIONS.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

    /** Opens the all-files access screen on API 30+, else asks for the storage permissions. */
    @JvmStatic
    fun requestAllFilesAccess(activity: Activity, requestCode: Int) {
        if (Build.VERSION.SDK_INT >= 30) {
            busy = true
            activity.startActivityForResult(
                Intent(
                    Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                    Uri.parse("package:" + activity.packageName)
                ),
                requestCode
            )
        } else {
            ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, requestCode)
        }
    }

    @JvmStatic
    fun requestStoragePermission(activity: Activity, requestCode: Int) = requestAllFilesAccess(activity, requestCode)

    @JvmStatic
    fun isGranted(context: Context): Boolean = hasStoragePermission(context)

    @JvmStatic
    fun request(activity: Activity, requestCode: Int) = requestAllFilesAccess(activity, requestCode)

    private val STORAGE_PERMISSIONS = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
