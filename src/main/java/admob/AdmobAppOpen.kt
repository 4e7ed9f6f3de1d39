/*
 * Loads and shows an AdMob app-open ad described by an AdModel. loadAd requests an ad only when
 * the model's adType is Admob or ALL. It keeps the result in appOpenAd and registers this object
 * as the model's cacheAdMob. show displays that ad unless the timeShow gap since the last
 * dismissal has not passed or isLoading is set. After a dismissal it can reload when
 * isAllowLoadNext is true. The inherited fields lastLoadTime, lastShowTime and isLoading are
 * shared between the load callbacks, the show callbacks and the gate at the top of show.
 */
package admob

import android.app.Activity
import ads.base.AdBaseController.AdCallback
import ads.base.AdBaseController.AdShowListener
import ads.base.FullScreenAd
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel

internal class AdmobAppOpen(model: AdModel) :
    FullScreenAd(model) {


    /**
     * Holds the ad from the latest successful load and is cleared on load failure and on
     * dismissal, so show displays nothing while it is null.
     */
    private var appOpenAd: AppOpenAd? = null


    fun loadAd(
        activity: Activity,
        callback: AdCallback? = null
    ) {
        // An ad that is already loaded while isWithinCooldown() holds is reported as a failure
        // instead of being reloaded.
        if (appOpenAd != null && isWithinCooldown()) {
            callback?.onFailed()
            return
        }
        val ad = adModel
        if (ad.adType != AdType.Admob && ad.adType != AdType.ALL) {
            callback?.onFailed()
            return
        }

        // Without an ad unit id the method returns without calling the callback.
        val adUnitId = ad.idAdmob ?: return
        val request = AdRequest.Builder().build()

        AppOpenAd.load(activity, adUnitId, request, object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdFailedToLoad(p0: LoadAdError) {
                super.onAdFailedToLoad(p0)
                ad.cacheAdMob = null
                appOpenAd = null
                callback?.onFailed()
            }

            override fun onAdLoaded(p0: AppOpenAd) {
                super.onAdLoaded(p0)
                // Stamps lastShowTime when loading completes, before the ad is stored and the
                // caller is told.
                lastShowTime = System.currentTimeMillis()
                appOpenAd = p0
                ad.cacheAdMob = this@AdmobAppOpen
                callback?.onLoaded()
            }
        })
    }

    override fun show(activity: Activity, listener: AdShowListener?) {

        val ad = adModel

        // Too soon after the previous ad, or an ad is still on screen
        if (lastLoadTime != -1L &&
            (System.currentTimeMillis() - lastLoadTime < ad.timeShow ||
                isLoading)
        ) {

            // While a show is skipped, the next ad is preloaded only outside isWithinCooldown()
            // and when isAllowLoadNext is true.
            if (!isWithinCooldown() && ad.isAllowLoadNext) {
                loadAd(activity, null)
            }

            // A skipped show still reports onAdDismissed so the caller continues. For example,
            // with timeShow 30000 and the last dismissal 10000 ms ago, 10000 < 30000 takes this
            // path; lastLoadTime of -1 means no ad was dismissed yet, so the gate is passed.
            listener?.onAdDismissed()
            return
        }

        // The content callback is attached before show(activity) so that this display's events
        // reach it.
        appOpenAd?.apply {
            fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent()
                    isLoading = false
                    // Dismissal clears isLoading and restarts the timeShow gap that the gate at
                    // the top of show measures.
                    lastLoadTime = System.currentTimeMillis()
                    appOpenAd = null
                    if (ad.isAllowLoadNext) {
                        loadAd(activity, null)
                    }
                    listener?.onAdDismissed()
                }

                override fun onAdFailedToShowFullScreenContent(p0: AdError) {
                    super.onAdFailedToShowFullScreenContent(p0)
                    listener?.onAdDismissed()
                }

                override fun onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent()
                    // isLoading stays true while the ad is on screen, which makes overlapping show
                    // calls take the skip path.
                    isLoading = true
                    listener?.onAdShowed()
                }
            }
        }

        appOpenAd?.show(activity)
        // The model's cache reference is dropped as soon as a display is requested.
        ad.cacheAdMob = null
    }

}
