/*
 * Converts dp to pixels by multiplying by the display density; the added 0.5 makes a later toInt
 * round to nearest.
 */
package app.applist

import android.content.Context
import android.content.res.Resources

object DensityUtils {

    fun Float.dpToPxSystem(): Float {
        return (Resources.getSystem().displayMetrics.density * this + 0.5f)
    }

    fun dpToPx(context: Context, dp: Float): Int {
        return (context.resources.displayMetrics.density * dp + 0.5f).toInt()
    }
}
