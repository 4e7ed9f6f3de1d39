package androidx.appcompat.widget

import android.content.Intent
import app.applist.PreferenceStore
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.LanguageActivity
import com.elletor.quickforce.appmodule.activity.LoadingActivity
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.elletor.quickforce.flashlightmodule.FlashlightActivity
import com.onesignal.j3_2

/**
 * Task posted by several screens; kind picks what it does to its target.
 */
class q1_2(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // The splash's next screen: the language list on the first run, else the start
            // screen, or Home when the remote setting skips it.
            9 -> {
                val activity = target as LoadingActivity
                // The ad's dismissal and the timer may both schedule this; the first one goes on.
                if (activity.isFinishing) return
                val next = if (PreferenceStore.getBoolean("tag_fist_open_app", true)) {
                    Intent(activity, LanguageActivity::class.java).putExtra("IS_START_FROM_SPLASH", true)
                } else if (j3_2.w0 == 1L) {
                    Intent(activity, HomeActivity::class.java)
                } else {
                    Intent(activity, StartActivity::class.java)
                }
                activity.startActivity(next)
                activity.finish()
            }
            // A repeated tap on the notification's flashlight: switch the torch again.
            13 -> (target as FlashlightActivity).toggleFlashlight()
        }
    }
}
