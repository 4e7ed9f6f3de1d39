/*
 * Renders an AdMob native ad into a container by inflating a native ad layout, replacing the
 * container's children with it and copying each asset of the ad into the matching child view.
 * Views are bound from fixed resource IDs first. Each asset is then shown or hidden depending on
 * whether the ad supplies it, and the ad is attached to the view last. Any exception while binding
 * or filling is printed and swallowed, leaving whatever was already added in place.
 */
package admob

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.phone.manager.clean.security.R

internal suspend fun showNativeAd(
    admobNative: AdmobNative,
    activity: Activity,
    layout: FrameLayout,
    nativeAd: NativeAd?,
    layoutId: Int
) {
    // The layout's root must be a NativeAdView; otherwise the cast throws here, outside both try
    // blocks, before the container is changed.
    val adView = LayoutInflater.from(activity).inflate(layoutId, null) as NativeAdView
    layout.removeAllViews()
    layout.addView(adView)
    try {
        // Each lookup yields null when the layout has no view with that ID, and the null and type
        // checks below then skip that asset.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.starRatingView = adView.findViewById(R.id.ad_stars)
        try {
            if (adView.headlineView is TextView && nativeAd != null) {
                (adView.headlineView as TextView).text = nativeAd.headline
            }
            // With a null ad the inflated view stays in the container with only the layout's own
            // content, and no ad is attached.
            if (nativeAd != null) {
                if (adView.visibility != View.VISIBLE) {
                    adView.visibility = View.VISIBLE
                }
                if (adView.callToActionView != null) {
                    if (nativeAd.callToAction == null) {
                        adView.callToActionView!!.visibility = View.INVISIBLE
                    } else {
                        adView.callToActionView!!.visibility = View.VISIBLE
                        if (adView.callToActionView is TextView) {
                            (adView.callToActionView as TextView).text =
                                nativeAd.callToAction
                        }
                    }
                }
                if (adView.iconView != null) {
                    if (nativeAd.icon == null) {
                        // A missing icon uses GONE so it frees its space, while the other missing
                        // assets use INVISIBLE and keep their space in the layout.
                        adView.iconView!!.visibility = View.GONE
                    } else {
                        adView.iconView!!.visibility = View.VISIBLE
                        if (adView.iconView is ImageView) {
                            (adView.iconView as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                        }
                    }
                }
                // The price, store and advertiser views are not bound above, so these branches act
                // only if those views have been set on the NativeAdView some other way.
                if (adView.priceView != null) {
                    if (nativeAd.price == null) {
                        adView.priceView!!.visibility = View.INVISIBLE
                    } else {
                        adView.priceView!!.visibility = View.VISIBLE
                        if (adView.priceView is TextView) {
                            (adView.priceView as TextView).text = nativeAd.price
                        }
                    }
                }
                if (adView.storeView != null) {
                    if (nativeAd.store == null) {
                        adView.storeView!!.visibility = View.INVISIBLE
                    } else {
                        adView.storeView!!.visibility = View.VISIBLE
                        if (adView.storeView is TextView) {
                            (adView.storeView as TextView).text = nativeAd.store
                        }
                    }
                }
                if (adView.starRatingView != null) {
                    // The rating view is not filled.
                }
                if (adView.bodyView != null) {
                    if (nativeAd.body == null) {
                        adView.bodyView!!.visibility = View.INVISIBLE
                    } else {
                        adView.bodyView!!.visibility = View.VISIBLE
                        if (adView.bodyView is TextView) {
                            (adView.bodyView as TextView).text = nativeAd.body
                        }
                    }
                }
                if (adView.advertiserView != null) {
                    if (nativeAd.advertiser == null) {
                        adView.advertiserView!!.visibility = View.INVISIBLE
                    } else {
                        adView.advertiserView!!.visibility = View.VISIBLE
                        if (adView.advertiserView is TextView) {
                            (adView.advertiserView as TextView).text = nativeAd.advertiser
                        }
                    }
                }
                // Attached after every asset view is registered and filled, so the ad is linked to
                // the views bound above.
                adView.setNativeAd(nativeAd)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
