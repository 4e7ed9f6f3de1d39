/*
 * Wraps an AppLovin MaxAppOpenAd for a full-screen ad model. loadAppOpenAd and preloadAppOpenAd
 * both create and load a new ad, but only for Applovin or ALL ad types that have an ad unit id.
 * The first attaches an inline listener that can report to a caller's callback, and the second
 * attaches an AppOpenAdListener. Both listeners point the model's cache at this wrapper only while
 * a loaded ad is held. show depends on that ad being ready.
 */
package ads.applovin

import android.app.Activity
import android.content.Context
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import ads.base.AdBaseController.AdCallback
import ads.base.AdBaseController.AdShowListener
import ads.base.FullScreenAd

class ApplovinAppOpenAd (
    adModel: AdModel
) : FullScreenAd(adModel) {
    var appOpenAd: MaxAppOpenAd? = null
    override fun show(activity: Activity, listener: AdShowListener?) {
        // isLoading is set while an app-open ad is on screen, so a second show call reports
        // success without displaying anything.
        if (isLoading) {
            listener?.onAdShowed()
            return
        }
        // A missing or not-yet-ready ad is skipped silently, and the listener gets no call at all.
        appOpenAd?.takeIf { it.isReady }?.let {
            it.showAd()
            listener?.onAdShowed()
        }
    }

    fun loadAppOpenAd(
        activity: Activity,
        callback: AdCallback? = null
    ) {
        // An existing ad is replaced only when isWithinCooldown() returns false; when there is no
        // ad yet, the cooldown is not checked.
        if (appOpenAd == null || !isWithinCooldown()) {
            if (adModel.adType == AdType.Applovin || adModel.adType == AdType.ALL) {
                adModel.idAdApplovin?.let { adUnitId ->
                    appOpenAd = MaxAppOpenAd(adUnitId, activity).apply {
                        setListener(object : MaxAdListener {
                            override fun onAdLoaded(ad: MaxAd) {
                                adModel.cacheAdApplovin = this@ApplovinAppOpenAd
                                callback?.onLoaded()
                            }

                            override fun onAdDisplayed(ad: MaxAd) {
                                isLoading = true
                            }

                            override fun onAdHidden(ad: MaxAd) {
                                appOpenAd = null
                                adModel.cacheAdApplovin = null
                                //If allow load next ads
                                if (adModel.isAllowLoadNext) {
                                    // The reload passes a null callback, so the original caller
                                    // hears only about the first load.
                                    loadAppOpenAd(activity, null)
                                }
                                // The flag is cleared after the reload is started, so show keeps
                                // short-circuiting until the hidden ad's handling finishes.
                                isLoading = false
                            }

                            override fun onAdClicked(ad: MaxAd) {
                            }

                            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                                appOpenAd = null
                                adModel.cacheAdApplovin = null
                                callback?.onFailed()
                            }

                            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                                // The failed ad is destroyed before the reference is dropped, so
                                // the next load starts from a fresh instance.
                                appOpenAd?.destroy()
                                appOpenAd = null
                                adModel.cacheAdApplovin = null
                            }
                        })
                        loadAd()
                    }
                }
            }
        }
    }

    fun preloadAppOpenAd(activity: Context) {
        if (appOpenAd == null || !isWithinCooldown()) {
            if (adModel.adType == AdType.Applovin || adModel.adType == AdType.ALL) {
                adModel.idAdApplovin?.let {
                    appOpenAd = MaxAppOpenAd(it, activity)
                    // preloadAppOpenAd uses the separate AppOpenAdListener rather than the inline
                    // listener, and it takes no callback.
                    appOpenAd?.setListener(AppOpenAdListener(this, activity))
                    appOpenAd?.loadAd()
                }
            }
        }
    }
}
