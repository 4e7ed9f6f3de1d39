/*
 * Builds a new ApplovinBanner from the model and shows it in the container, defaulting to the
 * small banner shimmer. A null container ends the call before anything is created.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.applovin.ApplovinBanner
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.model.AdModel

suspend fun showBannerAppLovinWrapper(
    container: FrameLayout?, adModel: AdModel, activity: Activity, shimmerLayout: Int?
) {
    if (container == null) return
    val finalShimmer = shimmerLayout ?: R.layout.shimmer_banner_small
    ApplovinBanner(adModel).show(activity, container, finalShimmer)
}
