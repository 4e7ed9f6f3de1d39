/*
 * Renders a loaded MAX native ad into a frame. The frame is emptied, and a binder maps the given
 * layout's headline, body, advertiser, icon, media and call-to-action views. The ad loader then
 * renders the ad into a new MaxNativeAdView, which is added to the frame.
 */
package ads.applovin

import android.app.Activity
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import com.phone.manager.clean.security.R

internal fun showNativeView(
    adFrame: FrameLayout,
    applovinNativeAd: ApplovinNativeAd,
    activity: Activity,
    layoutId: Int,
    maxNativeAd: MaxAd
) {
    adFrame.removeAllViews()

    val binder = MaxNativeAdViewBinder.Builder(layoutId)
        .setTitleTextViewId(R.id.ad_headline)
        .setBodyTextViewId(R.id.ad_body)
        .setAdvertiserTextViewId(R.id.ad_advertiser)
        .setIconImageViewId(R.id.ad_icon)
        .setMediaContentViewGroupId(R.id.ad_media)
        .setCallToActionButtonId(R.id.ad_call_to_action)
        .build()

    val nativeAdView = MaxNativeAdView(binder, activity)
    applovinNativeAd.adLoader?.render(nativeAdView, maxNativeAd)
    adFrame.addView(nativeAdView)

    // Clearing the cache marks this ad as used, so it is no longer offered as ready.
    applovinNativeAd.adModel.cacheAdApplovin = null
}
