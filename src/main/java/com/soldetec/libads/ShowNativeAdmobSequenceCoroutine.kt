/*
 * Picks the default layout pair by size once, small for null or other sizes, and applies the
 * caller's overrides. It then tries a new AdmobNative. When its showNative returns false, a new
 * ApplovinNativeAd for the same model is shown in the same container with the same layouts.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.applovin.ApplovinNativeAd
import admob.AdmobNative
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel

suspend fun showNativeAdmobSequence(
    container: FrameLayout?,
    sizeType: NativeSize?,
    adModel: AdModel,
    activity: Activity,
    nativeLayout: Int?,
    shimmerLayout: Int?
) {
    if (container == null) return
    // The pair holds the default ad layout first and its shimmer second.
    val titleTemp = when (sizeType) {
        NativeSize.Big -> Pair(R.layout.admob_native_big, R.layout.shimmer_native_big)
        NativeSize.Medium -> Pair(R.layout.admob_native_medium, R.layout.shimmer_native_medium)
        else -> Pair(R.layout.admob_native_small, R.layout.shimmer_native_small)
    }
    val finalLayout = nativeLayout ?: titleTemp.first
    val finalShimmer = shimmerLayout ?: titleTemp.second
    val admobNative = AdmobNative(adModel)
    val admobDisplayed = admobNative.showNative(
        activity,
        container,
        finalLayout,
        finalShimmer
    )

    if (!admobDisplayed) {
        ApplovinNativeAd(adModel).showNativeAd(
            activity,
            container,
            finalLayout,
            finalShimmer
        )
    }
}
