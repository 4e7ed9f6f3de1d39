/*
 * Mirrors ShimmerAdBase: each instance gets a main-dispatcher scope backed by a SupervisorJob, and
 * a static helper puts an inflated shimmer layout into a container in place of its children,
 * returning nothing.
 */
package ads.base

import android.app.Activity
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.facebook.shimmer.ShimmerFrameLayout
import com.soldetec.libads.model.AdModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

abstract class ShimmerBannerAd(adModel: AdModel) : AdBaseController(adModel) {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        @JvmStatic
        fun inflateShimmerInto(
            activity: Activity,
            viewLayout: FrameLayout,
            layoutId: Int
        ) {
            // The cast fails unless the layout's root is a ShimmerFrameLayout; callers can reach
            // the new view only through viewLayout.
            val view = LayoutInflater.from(activity).inflate(layoutId, null) as ShimmerFrameLayout
            viewLayout.removeAllViews()
            viewLayout.addView(view)
        }
    }
}
