package databinding

import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of the privacy page included in activity_start. */
class StartPrivacyBinding(
    val startCheckbox1: CheckBox,
    val startPrivacyLayout: ConstraintLayout,
    val startPrivayTv1: TextView,
    val startbtn: TextView,
    val startpagePricary: TextView,
)
