/*
 * Load callback that writes the outcome into an AdmobInterstitial: on success it stores the ad and
 * caches the owner in its model, on failure it clears both, then reports through callback if one
 * is set.
 */
package admob

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import ads.base.AdBaseController.AdCallback

class InterstitialLoadCallback(private val owner: AdmobInterstitial) : InterstitialAdLoadCallback() {
    val callback: AdCallback? = null
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
        owner.adModel.cacheAdMob = null
        owner.ad = null
        callback?.onFailed()
    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        owner.ad = interstitialAd
        owner.adModel.cacheAdMob = owner
        callback?.onLoaded()
    }

}
