package databinding

import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.elletor.quickforce.boostermodule.views.LoadPointTextView
import com.elletor.quickforce.utils.SpiralCleanAnimationView

/** Views of activity_start that StartActivity uses. */
class ActivityStartBinding(
    val root: RelativeLayout,
    val firstStartLottieLayout: ConstraintLayout,
    val laLottieAnimView: LottieAnimationView,
    val layoutAds: FrameLayout,
    val llLottie: LinearLayout,
    val progressLoadStartAnim: ProgressBar,
    val rlCleanLayout: RelativeLayout,
    val scrollLayout: ScrollView,
    val spiralCleanAnimationView: SpiralCleanAnimationView,
    val privacyBinding: StartPrivacyBinding,
    val tvJunkSize: TextView,
    val tvJunkUnit: TextView,
    val tvLoadPointTxt: LoadPointTextView,
    val tvStartCleanAction: TextView,
    val tvStartSkipToMain: TextView,
)
