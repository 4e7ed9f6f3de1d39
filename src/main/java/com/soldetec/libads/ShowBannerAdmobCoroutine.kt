/*
 * Shows an already created AdMob banner controller in a container, using the small banner shimmer
 * when no shimmer layout is given. A null container does nothing.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.base.AdBaseController
import admob.AdmobBanner
import android.app.Activity
import android.widget.FrameLayout

suspend fun showBannerAdmob(
    container: FrameLayout?, ad: AdBaseController?, activity: Activity, shimmerLayout: Int?
) {
    if (container == null) return

    val finalShimmer = shimmerLayout ?: R.layout.shimmer_banner_small
    (ad as AdmobBanner).showAd(activity, container, finalShimmer)
}
