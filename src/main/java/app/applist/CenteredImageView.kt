/*
 * An image view whose center setters place it so that the given point becomes its center, using
 * its scaled size.
 */
package app.applist

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView

class CenteredImageView(content: Context?, drawableImg:Drawable?) : AppCompatImageView(
    content!!,null) {

    init {
        setImageDrawable(drawableImg);
    }

    fun getCenterX(): Float {
        return 0F
    }
    fun setCenterX(center: Float) {
        // Width 100, scaleX 2 and center 300 give x = 300 - 100*2/2 = 200; before layout the width
        // is 0, so x equals center.
        x = center - width.toFloat() * scaleX / 2f
    }

    fun getCenterY(): Float {
        return 0F
    }
    fun setCenterY(center: Float) {
        y = center - height.toFloat() * scaleY / 2f
    }

    fun getRotationCenterX(): Float {
        return 0F
    }
    fun getRotationCenterY(): Float {
        return 0F
    }
    override fun getRotation(): Float {
        return super.getRotation()
    }
}
