package app.imageutil

import android.app.Activity
import android.os.Environment

/** Whether the storage can be listed: it is mounted and the app may read it. */
object StorageAccess {
    fun isStorageReady(activity: Activity?) =
        Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED && PermissionChecker.isGranted(activity)
}
