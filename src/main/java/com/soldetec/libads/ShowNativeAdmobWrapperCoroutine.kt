/*
 * Shows a native ad through a new ApplovinNativeAd built from the model. The default layouts are
 * taken from the admob_native and shimmer_native sets by size: Big and Medium get their own, and
 * null or any other size gets the small ones. Non-null layout arguments override those defaults. A
 * null container returns first.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.applovin.ApplovinNativeAd
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel

suspend fun showNativeAdmobWrapper(
    container: FrameLayout?,
    sizeType: NativeSize?,
    adModel: AdModel,
    activity: Activity,
    nativeLayout: Int?,
    shimmerLayout: Int?
) {
    if (container == null) return
    when (sizeType) {
        NativeSize.Big -> {
            ApplovinNativeAd(adModel).showNativeAd(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_big,
                shimmerLayout ?: R.layout.shimmer_native_big
            )
        }

        NativeSize.Medium -> {
            ApplovinNativeAd(adModel).showNativeAd(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_medium,
                shimmerLayout ?: R.layout.shimmer_native_medium
            )
        }

        else -> {
            ApplovinNativeAd(adModel).showNativeAd(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_small,
                shimmerLayout ?: R.layout.shimmer_native_small
            )
        }
    }
}
