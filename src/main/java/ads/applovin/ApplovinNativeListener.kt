/*
 * Receives MAX native ad load results for one ApplovinNativeAd. A successful load destroys the ad
 * held before through its loader, stores the new one and publishes the wrapper in the model's
 * cache. A failed load clears that cache.
 */
package ads.applovin

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

internal class ApplovinNativeListener(private val applovinNativeAd: ApplovinNativeAd) :
    MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, ad: MaxAd) {
        if (applovinNativeAd.nativeAd != null) {
            applovinNativeAd.adLoader?.destroy(applovinNativeAd.nativeAd)
        }

        //Save ad for next display
        applovinNativeAd.nativeAd = ad
        applovinNativeAd.adModel.cacheAdApplovin = applovinNativeAd
    }

    override fun onNativeAdLoadFailed(adUnitId: String, error: MaxError) {
        applovinNativeAd.adModel.cacheAdApplovin = null
    }

    override fun onNativeAdClicked(ad: MaxAd) {

    }
}
