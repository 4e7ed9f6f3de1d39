/*
 * Base for full-screen ads: subclasses implement show, and the loading flags in the companion
 * object are shared by every subclass rather than held per ad.
 */
package ads.base

import android.app.Activity
import com.soldetec.libads.model.AdModel

abstract class FullScreenAd(adModel: AdModel) : AdBaseController(adModel) {
    companion object {
        var isLoading: Boolean = false
        var lastLoadTime: Long = -1L
    }

    abstract fun show(activity: Activity, listener: AdShowListener?)

    // Four hours since the last show
    fun isWithinCooldown(): Boolean {
        // With lastShowTime still at -1 the difference is larger than the window, so an ad that
        // has not been shown is outside the cooldown.
        return System.currentTimeMillis() - lastShowTime < 14400000L
    }
}
