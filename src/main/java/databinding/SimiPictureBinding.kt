package databinding

import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/** Views of activity_simi_picture that PrineViaActivity uses. */
class SimiPictureBinding(
    val root: ConstraintLayout,
    val bannerAds: FrameLayout,
    val noContent: TextView,
    val progressLoading: ProgressBar,
    val selectedCountTv: TextView,
    val selectedTipTv: TextView,
    val simiRv: RecyclerView,
    val toolbar: Toolbar,
    val actionTv: TextView
)
