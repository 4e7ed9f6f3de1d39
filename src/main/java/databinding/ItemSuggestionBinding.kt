package databinding

import android.widget.LinearLayout
import android.widget.TextView
import com.makeramen.roundedimageview.RoundedImageView

/** Views of item_suggestion. */
class ItemSuggestionBinding(
    private val root: LinearLayout,
    val tvAction: TextView,
    val tvDescription: TextView,
    val tvTitle: TextView,
    val viewSuggestLeft: RoundedImageView,
) {
    fun getRoot(): LinearLayout = root
}
