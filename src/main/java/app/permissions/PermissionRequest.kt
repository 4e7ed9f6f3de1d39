package app.permissions

import android.app.Activity

/**
 * A runtime-permission request: the screen that asks, the permissions and the request code whose
 * result comes back to that screen (permission.PermissionHelper.request).
 */
class PermissionRequest(val activity: Activity, val permissions: Array<String>, val requestCode: Int) {
    /**
     * The permissions are always asked together, with the system's own dialog, so that all are
     * needed, the rationale is the system's and the request is the screen's own to log.
     */
    class Builder(val activity: Activity, val permissions: Array<String>, val requestCode: Int) {
        fun requireAll() = this

        fun showRationale() = this

        fun logRequest() = this

        fun build() = PermissionRequest(activity, permissions, requestCode)
    }
}
