/*
 * Wraps an AppLovin MAX full-screen ad whose life is driven by listener callbacks. loadAd creates
 * and loads one MaxInterstitialAd. When it loads, the wrapper publishes itself in
 * adModel.cacheAdApplovin so other code can find a ready ad. After a failure or a close, the cache
 * and the instance are cleared. isShowing and sharedLastShowTime come from the base class and
 * track whether the ad is on screen and when one was last closed.
 */
package ads.applovin

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import ads.base.AdBaseController.AdCallback
import ads.base.InterstitialAd2

class ApplovinInterstitial(
    adModel: AdModel
) : InterstitialAd2(adModel) {
    var interstitial: MaxInterstitialAd? = null

    fun loadAd(activity: Activity, callback: AdCallback? = null) {
        // An existing instance, whether loading or loaded, blocks a second load; only the
        // callbacks set it back to null.
        if (interstitial != null) return
        if (adModel.adType == AdType.Applovin || adModel.adType == AdType.ALL) {
            val id = adModel.idAdApplovin
            if (id == null) {
                return
            }

            interstitial = MaxInterstitialAd(id, activity)
            // The optional callback is told only about load success or failure, not about display
            // events.
            val adCallback = callback
            interstitial?.setListener(object : MaxAdListener {
                override fun onAdClicked(ad: MaxAd) {

                }

                override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                    isShowing = false
                    interstitial?.destroy()
                    interstitial = null

                    adModel.cacheAdApplovin = null
                }

                override fun onAdDisplayed(ad: MaxAd) {
                    isShowing = true
                }

                override fun onAdHidden(ad: MaxAd) {
                    adModel.cacheAdApplovin = null
                    // Cleared before the reload so the guard at the top of loadAd lets it through;
                    // the follow-up load runs with no callback.
                    interstitial = null
                    if (adModel.isAllowLoadNext) {
                        //cache ad next when show current
                        loadAd(activity, null)
                    }
                    isShowing = false
                    // Stamped in epoch milliseconds when the ad closes, not when it opens.
                    sharedLastShowTime = System.currentTimeMillis()
                }

                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    interstitial = null
                    adModel.cacheAdApplovin = null
                    isShowing = false
                    adCallback?.onFailed()
                }

                override fun onAdLoaded(ad: MaxAd) {
                    adModel.cacheAdApplovin = this@ApplovinInterstitial
                    adCallback?.onLoaded()

                }

            })
            interstitial?.loadAd()
        }

    }
}
