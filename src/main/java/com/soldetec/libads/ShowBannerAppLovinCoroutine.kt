/*
 * Shows an existing controller as an ApplovinBanner in the container, with the small banner
 * shimmer unless another is given. A null container returns before the cast.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.applovin.ApplovinBanner
import ads.base.AdBaseController
import android.app.Activity
import android.widget.FrameLayout

suspend fun showBannerAppLovin(
    container: FrameLayout?, ad: AdBaseController?, activity: Activity, shimmerLayout: Int?
) {
    if (container == null) return
    val finalShimmer = shimmerLayout ?: R.layout.shimmer_banner_small
    (ad as ApplovinBanner).show(activity, container, finalShimmer)
}
