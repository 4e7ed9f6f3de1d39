/*
 * Builds a new AdmobBanner from the model and shows it in the container, defaulting to the small
 * banner shimmer. A null container ends the call before anything is created.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import admob.AdmobBanner
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.model.AdModel

suspend fun showBannerAdmobWrapper(
    container: FrameLayout?, adModel: AdModel, activity: Activity, shimmerLayout: Int?
) {
    if (container == null) return

    val finalShimmer = shimmerLayout ?: R.layout.shimmer_banner_small
    AdmobBanner(adModel).showAd(activity, container, finalShimmer)
}
