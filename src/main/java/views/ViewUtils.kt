package views

import android.view.View
import androidx.viewbinding.ViewBindings

/**
 * Looks up the views that the hand-written bindings need, id first.
 */
object ViewUtils {
    @JvmStatic
    fun findChildViewById(id: Int, rootView: View): View? = ViewBindings.findChildViewById(rootView, id)

    @JvmStatic
    fun findViewByIdRecursive(id: Int, rootView: View): View? = findChildViewById(id, rootView)
}
