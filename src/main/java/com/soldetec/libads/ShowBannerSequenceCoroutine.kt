/*
 * Shows a banner from a new AdMob controller first. When its showAd returns false, a new AppLovin
 * banner for the same model goes into the same container. Both use one shimmer layout, defaulting
 * to the small banner shimmer.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.applovin.ApplovinBanner
import admob.AdmobBanner
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.model.AdModel

suspend fun showBannerSequence(
    container: FrameLayout?, adModel: AdModel, activity: Activity, shimmerLayout: Int?
) {
    if (container == null) return

    val finalShimmer = shimmerLayout ?: R.layout.shimmer_banner_small

    val admobDisplayed = AdmobBanner(adModel).showAd(activity, container, finalShimmer)

    if (!admobDisplayed) {
        ApplovinBanner(adModel).show(activity, container, finalShimmer)
    }
}
