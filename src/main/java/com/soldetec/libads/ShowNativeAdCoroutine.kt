/*
 * Shows an already created AdMob native controller in a container, choosing default ad and shimmer
 * layouts by size. Big and Medium each get their own pair, and any other value, including null,
 * gets the small pair. A caller's nativeLayout or shimmerLayout replaces only that part of the
 * default. A null container returns before any cast.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import ads.base.AdBaseController
import admob.AdmobNative
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.enums.NativeSize

suspend fun showNativeAd(
    container: FrameLayout?,
    sizeType: NativeSize?,
    ad: AdBaseController?,
    activity: Activity,
    nativeLayout: Int?,
    shimmerLayout: Int?
) {
    if (container == null) return
    // For example, Medium with a nativeLayout given and shimmerLayout null uses the caller's
    // layout with shimmer_native_medium.
    when (sizeType) {
        NativeSize.Big -> {
            (ad as AdmobNative).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_big,
                shimmerLayout ?: R.layout.shimmer_native_big
            )
        }

        NativeSize.Medium -> {
            (ad as AdmobNative).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_medium,
                shimmerLayout ?: R.layout.shimmer_native_medium
            )
        }

        else -> {
            (ad as AdmobNative).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_small,
                shimmerLayout ?: R.layout.shimmer_native_small
            )
        }
    }
}
