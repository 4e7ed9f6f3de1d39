package floating

import android.content.Context
import android.view.WindowManager
import databinding.LayoutForceAppBinding

/** The overlay that shows the force-stop progress above other apps. */
class FloatingWindow(
    val context: Context,
    val windowManager: WindowManager,
    val layoutParams: WindowManager.LayoutParams,
) {
    lateinit var binding: LayoutForceAppBinding
}
