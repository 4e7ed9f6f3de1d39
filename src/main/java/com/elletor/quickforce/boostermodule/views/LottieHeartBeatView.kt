package com.elletor.quickforce.boostermodule.views

import android.content.Context
import android.util.AttributeSet
import com.airbnb.lottie.LottieAnimationView

/**
 * The animation on Home's boost circle.
 */
class LottieHeartBeatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LottieAnimationView(context, attrs) {
    companion object {
        const val DEFAULT_STATE = 0
    }
}
