package databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

/** Views of activity_big_file that BigFileActivity uses. */
class ActivityBigFileBinding(
    val root: RelativeLayout,
    val dividerLine1: View,
    val dividerLine2: View,
    val imgType: ImageView,
    val layoutAds: FrameLayout,
    val noContent: TextView,
    val prLoading: ProgressBar,
    val rcv: RecyclerView,
    val toolbar: Toolbar,
    val tvDelete: TextView
)
