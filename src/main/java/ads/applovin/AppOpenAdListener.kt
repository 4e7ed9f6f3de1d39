/*
 * Handles AppLovin app-open ad events for one ApplovinAppOpenAd. A load puts that wrapper in the
 * model's cache, and a display sets the shared FullScreenAd.isLoading flag. Hiding the ad, or any
 * failure, clears both the ad and the cache. Hiding also preloads the next ad when the model
 * allows it, and then clears the flag.
 */
package ads.applovin

import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import ads.base.AdBaseController.AdCallback
import ads.base.FullScreenAd

class AppOpenAdListener(
    private val appOpenAd: ApplovinAppOpenAd,
    private val context: Context,
) : MaxAdListener {
    private val callback: AdCallback? = null
    override fun onAdLoaded(ad: MaxAd) {
        appOpenAd.adModel.cacheAdApplovin = appOpenAd
        callback?.onLoaded()
    }

    override fun onAdDisplayed(ad: MaxAd) {
        // While this flag is true, ApplovinAppOpenAd.show reports success without showing another
        // ad.
        FullScreenAd.isLoading = true
    }

    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        appOpenAd.appOpenAd = null
        appOpenAd.adModel.cacheAdApplovin = null
        callback?.onFailed()
    }

    override fun onAdHidden(ad: MaxAd) {
        appOpenAd.appOpenAd = null
        val model = appOpenAd.adModel
        model.cacheAdApplovin = null
        // preloadAppOpenAd attaches a new instance of this listener to the next ad, using the
        // context stored here.
        if (model.isAllowLoadNext) {
            appOpenAd.preloadAppOpenAd(context)
        }
        FullScreenAd.isLoading = false
    }

    override fun onAdClicked(ad: MaxAd) {

    }

    override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
        appOpenAd.appOpenAd?.destroy()
        appOpenAd.appOpenAd = null
        appOpenAd.adModel.cacheAdApplovin = null
    }
}
