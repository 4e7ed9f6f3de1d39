package layoutbinding

import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton

/** Views of item_app_info. */
class ItemAppInfoBinding(
    val root: LinearLayout,
    val appIcon: ImageView,
    val appName: TextView,
    val btnStop: AppCompatButton,
    val cbSelect: CheckBox,
)
