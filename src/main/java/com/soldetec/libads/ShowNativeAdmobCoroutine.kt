/*
 * Shows a native ad through a new AdmobNative built from the model, choosing default ad and
 * shimmer layouts by size. Big and Medium get their own pair, and null or any other size gets the
 * small pair. Each non-null layout argument overrides its default. A null container returns before
 * any controller is created.
 */
package com.soldetec.libads

import com.phone.manager.clean.security.R
import admob.AdmobNative
import android.app.Activity
import android.widget.FrameLayout
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel

suspend fun showNativeAdmob(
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
            AdmobNative(adModel).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_big,
                shimmerLayout ?: R.layout.shimmer_native_big
            )
        }

        NativeSize.Medium -> {
            AdmobNative(adModel).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_medium,
                shimmerLayout ?: R.layout.shimmer_native_medium
            )
        }

        else -> {
            AdmobNative(adModel).showNative(
                activity,
                container,
                nativeLayout ?: R.layout.admob_native_small,
                shimmerLayout ?: R.layout.shimmer_native_small
            )
        }
    }
}
