package ih

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator

/** The views of the now-playing screen (layout activity_now_play). */
class NowPlayBinding(
    val btnBack: ImageView,
    val btnList: ImageView,
    val btnNext: ImageView,
    val btnPrevious: ImageView,
    val btnRepeat: ImageView,
    val btnShuffle: ImageView,
    val btnTogglePlayPause: ImageView,
    val duration: TextView,
    val ivAlbum: ShapeableImageView,
    val layoutAds: FrameLayout,
    val progress: LinearProgressIndicator,
    val progressText: TextView,
    val root: RelativeLayout,
    val seekBar: AppCompatSeekBar,
    val songArtist: TextView,
    val songTitle: TextView,
    val toolbarTitle: TextView,
)
