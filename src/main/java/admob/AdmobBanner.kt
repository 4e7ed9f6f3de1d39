/*
 * Loads an AdMob adaptive anchored banner into a container and blocks the calling thread until the
 * load succeeds or fails, returning that outcome. The caller holds a ReentrantLock while a
 * coroutine on the inherited scope shows a shimmer, builds the request and starts the load; the
 * listener then sets a shared flag and signals the condition the caller awaits. On success the
 * banner replaces the container's children and registers itself as the model's cached AdMob ad; on
 * failure the container is hidden and the cache cleared.
 */
package admob

import android.app.Activity
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import ads.base.ShimmerAdBase
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class AdmobBanner(adModel: AdModel) : ShimmerAdBase(
    adModel
) {
    /**
     * Returns false at once, without touching the layout, when the model type is neither Admob nor
     * ALL, or when it has no AdMob unit ID.
     */
    fun showAd(activity: Activity, layout: FrameLayout, color: Int): Boolean {
        if (adModel.adType != AdType.Admob && adModel.adType != AdType.ALL) {
            return false
        }
        val adId = adModel.idAdmob ?: return false

        // One-slot array so the listener callbacks, which run later, can write the result that the
        // caller reads after it wakes.
        val result = BooleanArray(1)
        val lock = ReentrantLock()
        val condition = lock.newCondition()
        runBlocking {
            lock.withLock {
                // Launched while the lock is held, so a listener cannot take the lock and signal
                // before await() has released it, and the signal is not lost.
                scope.launch {
                    inflateShimmer(activity, layout, color)
                    val extras = Bundle()
                    // A collapsible banner is requested only when the tag is exactly "collapsible"
                    // and a position is set; the position string becomes the extra's value.
                    if (adModel.tag == "collapsible" && adModel.position != null) {
                        extras.putString("collapsible", adModel.position)
                    }
                    val adRequest = AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
                        .build()
                    val display = activity.windowManager.defaultDisplay
                    val outMetrics = DisplayMetrics()
                    display.getMetrics(outMetrics)
                    val density = outMetrics.density
                    var adWidthPixels =
                        outMetrics.widthPixels.toFloat()

                    // Width in dp is the screen's pixel width divided by its density, truncated
                    // toward zero, e.g. 1080 px at density 2.75 gives 392 dp.
                    val adWidth = (adWidthPixels / density).toInt()
                    val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
                    val adView = AdView(activity)
                    adView.adUnitId = adId
                    adView.visibility = View.VISIBLE
                    adView.adSize = adSize
                    adView.adListener = object : AdListener() {
                        override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                            super.onAdFailedToLoad(loadAdError)
                            layout.visibility = View.GONE
                            adModel.cacheAdMob = null
                            result[0] = false

                            lock.withLock {
                                condition.signalAll()
                            }
                        }

                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            layout.removeAllViews()
                            layout.addView(adView)
                            adView.visibility = View.VISIBLE
                            adModel.cacheAdMob = this@AdmobBanner
                            result[0] = true

                            lock.withLock {
                                condition.signalAll()
                            }
                        }
                    }
                    adView.loadAd(adRequest)
                }
                // Block until the ad listener reports a result.
                condition.await()
            }
        }
        return result[0]
    }


}
