package databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.phone.manager.clean.security.R

/** Views of activity_result_full. */
class ActivityResultFullBinding(
    val root: LinearLayout,
    val toolbar: Toolbar,
    val tvOptimized: TextView,
    val tvTitle: TextView,
    val rcvFunction: RecyclerView,
    val layoutAds: FrameLayout,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityResultFullBinding {
            val root = inflater.inflate(R.layout.activity_result_full, null, false) as LinearLayout
            return ActivityResultFullBinding(
                root, root.findViewById(R.id.toolbar), root.findViewById(R.id.tv_optimized),
                root.findViewById(R.id.tv_title), root.findViewById(R.id.rcv_function), root.findViewById(R.id.layout_ads),
            )
        }
    }
}
