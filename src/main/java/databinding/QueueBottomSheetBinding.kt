package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar

/** The views of the queue sheet (layout queue_bottom_sheet_custom). */
class QueueBottomSheetBinding(
    val root: RelativeLayout,
    val ivThumbnail: ImageView,
    val rvQueue: RecyclerView,
    val topAppBar: MaterialToolbar,
    val topAppBarLayout: AppBarLayout,
    val tvSongArtist: TextView,
    val tvSongTitle: TextView,
)
