package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/** Views of item_language_custom_qf. */
class ItemLanguageBinding(
    private val rootView: LinearLayout,
    val imgFlag: ImageView,
    val layout: LinearLayout,
    val tvLanguage: TextView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}
