package adshow

import admob.AdmobAppOpen
import admob.AdmobBanner
import admob.AdmobInterstitial
import admob.AdmobNative
import ads.applovin.ApplovinAppOpenAd
import ads.applovin.ApplovinBanner
import ads.applovin.ApplovinInterstitial
import ads.applovin.ApplovinNativeAd
import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.AdFormat
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel
import com.soldetec.libads.showBannerAdmob
import com.soldetec.libads.showBannerAdmobWrapper
import com.soldetec.libads.showBannerAppLovin
import com.soldetec.libads.showBannerAppLovinWrapper
import com.soldetec.libads.showBannerSequence
import com.soldetec.libads.showNativeAd
import com.soldetec.libads.showNativeAdmob
import com.soldetec.libads.showNativeAdmobSequence
import com.soldetec.libads.showNativeAdmobWrapper
import com.soldetec.libads.showNativeAppLovin
import kotlinx.coroutines.launch

/**
 * Posted by AdManager.display. A full-screen ad is shown from the model's cache, AdMob first. A
 * banner or native ad is shown in the layout from the cache, or else loaded by the model's network;
 * those calls block until the network answers, so they run on the manager's background scope.
 * An unknown unit hides the layout.
 */
class ShowAdTask(
    private val model: AdModel?,
    private val manager: AdManager,
    private val activity: Activity,
    private val layout: FrameLayout?,
    private val shimmerLayout: Int?,
    private val size: NativeSize?,
    private val adLayout: Int?
) : Runnable {
    override fun run() {
        if (model == null) {
            layout?.visibility = View.GONE
            return
        }
        when (model.adFormat) {
            AdFormat.Open -> (model.cacheAdMob as? AdmobAppOpen)?.show(activity, null)
                ?: (model.cacheAdApplovin as? ApplovinAppOpenAd)?.show(activity, null)

            AdFormat.Full -> (model.cacheAdMob as? AdmobInterstitial)?.showAd(activity)
                ?: (model.cacheAdApplovin as? ApplovinInterstitial)?.let {
                    if (it.isShowable()) it.interstitial?.showAd()
                }

            AdFormat.Banner -> manager.scope.launch {
                when {
                    model.cacheAdMob is AdmobBanner -> showBannerAdmob(layout, model.cacheAdMob, activity, shimmerLayout)
                    model.cacheAdApplovin is ApplovinBanner -> showBannerAppLovin(layout, model.cacheAdApplovin, activity, shimmerLayout)
                    model.adType == AdType.Admob -> showBannerAdmobWrapper(layout, model, activity, shimmerLayout)
                    model.adType == AdType.Applovin -> showBannerAppLovinWrapper(layout, model, activity, shimmerLayout)
                    else -> showBannerSequence(layout, model, activity, shimmerLayout)
                }
            }

            AdFormat.Native -> manager.scope.launch {
                when {
                    model.cacheAdMob is AdmobNative -> showNativeAd(layout, size, model.cacheAdMob, activity, adLayout, shimmerLayout)
                    model.cacheAdApplovin is ApplovinNativeAd -> showNativeAppLovin(layout, size, model.cacheAdApplovin, activity, adLayout, shimmerLayout)
                    model.adType == AdType.Admob -> showNativeAdmob(layout, size, model, activity, adLayout, shimmerLayout)
                    model.adType == AdType.Applovin -> showNativeAdmobWrapper(layout, size, model, activity, adLayout, shimmerLayout)
                    else -> showNativeAdmobSequence(layout, size, model, activity, adLayout, shimmerLayout)
                }
            }

            else -> layout?.visibility = View.GONE
        }
    }
}
