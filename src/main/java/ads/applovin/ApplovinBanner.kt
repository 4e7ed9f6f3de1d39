/*
 * Loads an AppLovin MAX banner into a given frame and makes the caller wait for the result. show
 * puts in a shimmer placeholder, adds a 60 dp tall MaxAdView and starts the load inside a
 * coroutine on the inherited scope, while the calling thread blocks on a lock condition. On
 * success the listener swaps the shimmer for the banner; on failure it hides the frame. Either way
 * it records the result and signals the condition, and show then returns that result.
 */
package ads.applovin

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.sdk.AppLovinSdkUtils
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import ads.base.ShimmerAdBase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ApplovinBanner(adModel: AdModel) : ShimmerAdBase(adModel) {
    fun show(activity: Activity, frameLayout: FrameLayout, layoutShimmer: Int): Boolean? {
        // Only ads set for AppLovin or for all networks are handled. Any other type returns false
        // without touching the frame, as does a missing AppLovin id below.
        if (adModel.adType != AdType.Applovin && adModel.adType != AdType.ALL) return false
        val idBanner = adModel.idAdApplovin ?: return false

        // The lock, condition and flag are local to each call, so each call waits only on its own
        // banner.
        val lock = ReentrantLock()
        var isLoadSuccess = false
        val condition = lock.newCondition()
        // Block until the banner reports either a load success or a load failure
        runBlocking {
            lock.withLock {
                scope.launch {
                    val tempLayShimmer = inflateShimmer(activity, frameLayout, layoutShimmer)


                    val adView = MaxAdView(idBanner, activity)
                    // Converts 60 dp to device pixels, e.g. 150 px at a screen density of 2.5.
                    val heightPx = AppLovinSdkUtils.dpToPx(activity, 60)
                    adView.layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT, heightPx
                    )
                    frameLayout.addView(adView)

                    adView.setListener(object : MaxAdViewAdListener {
                        override fun onAdLoaded(ad: MaxAd) {
                            frameLayout.removeView(tempLayShimmer)
                            adView.visibility = View.VISIBLE
                            // The flag is set before signalling, so the waiting caller reads the
                            // updated value once await returns.
                            isLoadSuccess = true

                            lock.withLock {
                                condition.signalAll()
                            }
                        }

                        override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                        }

                        override fun onAdHidden(ad: MaxAd) {
                        }

                        override fun onAdClicked(ad: MaxAd) {
                        }

                        override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                            // Hides the whole frame so no empty space is left; the shimmer view is
                            // not removed on this path.
                            frameLayout.visibility = View.GONE
                            adView.visibility = View.GONE
                            isLoadSuccess = false

                            lock.withLock {
                                condition.signalAll()
                            }
                        }

                        override fun onAdDisplayed(ad: MaxAd) {
                        }

                        override fun onAdExpanded(ad: MaxAd) {
                        }

                        override fun onAdCollapsed(ad: MaxAd) {
                        }
                    })
                    adView.loadAd()
                }
                // await releases the lock while parked, so the listener's withLock blocks can
                // enter and call signalAll. It takes the lock back before returning.
                condition.await()
            }
        }
        return isLoadSuccess
    }
}
