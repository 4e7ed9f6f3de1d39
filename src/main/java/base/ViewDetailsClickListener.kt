package base

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View

/** Kind 0: opens the system details page of [packageName]. */
class ViewDetailsClickListener(
    val kind: Int,
    val packageName: String,
    val activity: Activity,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }
}
