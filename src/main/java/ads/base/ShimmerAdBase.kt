/*
 * Base for ad controllers that use a shimmer placeholder. Each instance owns a coroutine scope on
 * the main dispatcher. The static inflateShimmer replaces a container's content with a freshly
 * inflated shimmer layout and returns it, so the caller can start or stop the animation.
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

abstract class ShimmerAdBase(adModel: AdModel) : AdBaseController(adModel) {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others in this scope.
     */
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    companion object {
        @JvmStatic
        fun inflateShimmer(
            activity: Activity,
            viewLayout: FrameLayout,
            layoutId: Int
        ): ShimmerFrameLayout {
            // A null root drops the XML root's layout attributes, and the cast throws unless the
            // layout's root is a ShimmerFrameLayout.
            val view = LayoutInflater.from(activity).inflate(layoutId, null) as ShimmerFrameLayout
            // Clearing first leaves the shimmer as the container's only child.
            viewLayout.removeAllViews()
            viewLayout.addView(view)
            return view
        }
    }
}
