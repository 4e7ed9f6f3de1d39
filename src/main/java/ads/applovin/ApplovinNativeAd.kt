/*
 * Shows an AppLovin native ad in a container and loads one first when none is cached. With a
 * cached ad, rendering is launched on scope and the call returns true at once. Otherwise the
 * caller blocks in runBlocking while a coroutine on scope inflates a shimmer placeholder and
 * starts a MaxNativeAdLoader. The loader's callbacks record the outcome in isLoaded and signal a
 * condition on a lock to release the waiting caller. On success the ad is cached and showNativeAd
 * is called again, and that call takes the cached path.
 */
package ads.applovin

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.soldetec.libads.model.AdModel
import ads.base.ShimmerBannerAd
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ApplovinNativeAd(
    adModel: AdModel
) : ShimmerBannerAd(adModel) {

    var nativeAd: MaxAd? = null
    var adLoader: MaxNativeAdLoader? = null

    fun showNativeAd(
        activity: Activity,
        container: FrameLayout,
        layoutResId: Int,
        shimmerLayoutResId: Int
    ): Boolean? {

        // The return value does not wait for showNativeView to finish rendering.
        nativeAd?.let { ad ->
            scope.launch {
                showNativeView(
                    activity = activity,
                    applovinNativeAd = this@ApplovinNativeAd,
                    maxNativeAd = ad,
                    adFrame = container,
                    layoutId = layoutResId
                )
            }
            return true
        }
        //fetch ad
        val idAdApplovin = adModel.idAdApplovin
        var isLoaded = false
        // The lock and condition are local to this call, so each call waits only on its own
        // loader's callbacks.
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        // Blocks until the loader reports success or failure
        runBlocking {
            lock.withLock {
                scope.launch {
                    inflateShimmerInto(
                        activity = activity,
                        viewLayout = container,
                        layoutId = shimmerLayoutResId
                    )
                    adLoader = MaxNativeAdLoader(idAdApplovin, activity)
                    adLoader?.setNativeAdListener(object : MaxNativeAdListener() {
                        override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
                            // A previously held ad is destroyed through the loader before the new
                            // one replaces it.
                            nativeAd?.let { oldAd ->
                                adLoader?.destroy(oldAd)
                            }
                            nativeAd = ad
                            adModel.cacheAdApplovin = this@ApplovinNativeAd
                            isLoaded = true
                            scope.launch {
                                // This nested call finds nativeAd set and renders it into the same
                                // container.
                                showNativeAd(
                                    activity = activity,
                                    container = container,
                                    layoutResId = layoutResId,
                                    shimmerLayoutResId = shimmerLayoutResId
                                )
                            }
                            // The signal is taken under the same lock that the waiting caller
                            // holds, as Condition requires.
                            lock.withLock {
                                condition.signalAll()
                            }
                        }

                        override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
                            adModel.cacheAdApplovin = null
                            isLoaded = false
                            lock.withLock {
                                condition.signalAll()
                            }
                        }

                        override fun onNativeAdClicked(ad: MaxAd) {
                        }
                    })
                    adLoader?.loadAd()
                }
                // await releases the lock while waiting, which lets the listener's withLock blocks
                // acquire it and signal.
                condition.await()
            }
        }
        // Returns true after a successful load and false after a failed one.
        return isLoaded
    }
}
