package bindings

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/** Views of activity_loading. */
class LoadingBinding(
    val root: ConstraintLayout,
    val imgSplash: ImageView,
    val label: TextView,
    val loadingText: TextView,
    val progress: ProgressBar,
)
