package layouts

import android.view.LayoutInflater
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.phone.manager.clean.security.R

/** Views of activity_notify_splash. */
class NotifySplashBinding(val root: ConstraintLayout, val loadingText: TextView, val progressView: ProgressBar) {
    companion object {
        fun inflate(inflater: LayoutInflater): NotifySplashBinding {
            val root = inflater.inflate(R.layout.activity_notify_splash, null, false) as ConstraintLayout
            return NotifySplashBinding(root, root.findViewById(R.id.loading), root.findViewById(R.id.progress_load_start_anim))
        }
    }
}
