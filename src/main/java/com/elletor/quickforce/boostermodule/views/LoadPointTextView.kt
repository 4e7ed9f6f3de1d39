package com.elletor.quickforce.boostermodule.views

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text followed by "." to "..." that grow in turn while loadAnimator runs.
 */
class LoadPointTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {
    private val baseText: CharSequence = text
    var loadAnimator: ValueAnimator? = ValueAnimator.ofInt(0, 4).apply {
        duration = 1200L
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { text = baseText.toString() + ".".repeat((it.animatedValue as Int).coerceAtMost(3)) }
    }

    override fun onDetachedFromWindow() {
        loadAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
