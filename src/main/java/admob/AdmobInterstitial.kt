/*
 * Loads one AdMob interstitial at a time and shows it, keeping the loaded ad in ad and registering
 * this instance in the model's AdMob cache while it holds one. loadAd must succeed before showAd
 * can display anything. When the ad is dismissed, it is cleared, the next load may start, the
 * shared last-show time is recorded and isShowing is reset.
 */
package admob

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import ads.base.AdBaseController.AdCallback
import ads.base.InterstitialAd2

class AdmobInterstitial internal constructor(model: AdModel) : InterstitialAd2(model) {
    var ad: InterstitialAd? = null
    /**
     * Does nothing and calls no callback when an ad is already held or the model has no AdMob ID;
     * a model of another type reports onFailed.
     */
    fun loadAd(activity: Activity, callback: AdCallback? = null) {
        if (ad != null) {
            // Already loaded
            return
        }
        if (adModel.adType != AdType.Admob && adModel.adType != AdType.ALL) {
            callback?.onFailed()
            return
        }
        val adId = adModel.idAdmob
            ?: return
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, adId, adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        super.onAdFailedToLoad(loadAdError)
                        adModel.cacheAdMob = null
                        ad = null
                        callback?.onFailed()
                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        super.onAdLoaded(interstitialAd)
                        ad = interstitialAd
                        adModel.cacheAdMob = this@AdmobInterstitial
                        callback?.onLoaded()
                    }
                })
    }

    fun showAd(activity: Activity) {
        if (!isShowable()) {
            return
        }
        if (ad != null) {
            // The callback is set before show() so this display's showed and dismissed events are
            // observed.
            ad!!.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    ad = null
                    // The follow-up load passes no callback, so its outcome is visible only
                    // through ad and the model cache.
                    if (adModel.isAllowLoadNext) {
                        loadAd(activity, null)
                    }
                    sharedLastShowTime = System.currentTimeMillis()
                    isShowing =false
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    isShowing = true
                }
            }
            ad!!.show(activity)
        }
        // Cleared once isShowable passes, whether or not an ad was held, so the cache no longer
        // points at this instance.
        adModel.cacheAdMob = null
    }


}
