package runnables

import android.app.Activity
import com.soldetec.libads.AdManager

/**
 * Posted by AdManager.onStart when the app comes back to the foreground. Kind 5 shows the app-open
 * ad "default_open_ads" over the activity that started, if one is loaded.
 */
class StartTask(private val kind: Int, private val manager: AdManager, private val activity: Activity) : Runnable {
    override fun run() {
        when (kind) {
            5 -> manager.showFullScreen(activity, "default_open_ads")
        }
    }
}
