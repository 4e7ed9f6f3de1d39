package app.imageutil

import android.app.Activity
import android.os.Environment

/** Whether the storage can be listed: it is mounted. The lists show whether the app may read it (PermissionChecker). */
object StorageAccess {
    fun isStorageReady(activity: Activity?) = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
}
