/*
 * Declares a callback that receives two ImageView instances together as a pair.
 */
package app.ui.callbacks

import android.widget.ImageView

interface DualImageListener<T, U> {
    fun onImagePair(first: ImageView, second: ImageView)
}
