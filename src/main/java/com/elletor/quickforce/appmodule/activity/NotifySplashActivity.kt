/*
 * Bridges from a notification into a feature screen. It clears notification 1245, runs a
 * seven-second progress animation, and shows an app-open ad. When the animation ends, or on the
 * second onResume, openTargetActivity picks a target from the intent's action, starts it in a new
 * task and finishes. destroyed and the listener removal in onDestroy keep a cancelled animation
 * from opening the target.
 */
package com.elletor.quickforce.appmodule.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.phone.manager.clean.security.R
import com.elletor.quickforce.batterymodule.activity.BatteryHistoryActivity
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import com.soldetec.libads.AdManager
import app.activity.base.CoroutineActivity
import app.activity.base.NotifySplashAdListener as NotifyAdCallback
import layouts.NotifySplashBinding
import app.animation2.ScaleProgressListener
import notification.remind.RemindNotifier
import app.applist.AnalyticsLogger

class NotifySplashActivity : CoroutineActivity() {

    lateinit var binding: NotifySplashBinding
    /**
     * Set when the animation ends and in onDestroy.
     */
    var animationEnded: Boolean = false
    /**
     * The first onResume makes it 1; returning to the screen, for example after the ad closes,
     * makes it 2 and opens the target. The animation end increments it too.
     */
    var resumeCount = 0
    /**
     * Checked at animation end; while it is true, the end is ignored.
     */
    var destroyed: Boolean = false
    private var targetIntent: Intent? = null
    /**
     * Counts from 0 to 100; onCreate sets the duration and listeners before starting it.
     */
    private val progressAnimator = ValueAnimator.ofInt(0, 100)
    private val animationListener: Animator.AnimatorListener =
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {

            }

            override fun onAnimationEnd(animator: Animator) {
                if (destroyed) {
                    return
                }
                animationEnded = true
                resumeCount++
                openTargetActivity()
            }

            override fun onAnimationCancel(animator: Animator) {

            }

            override fun onAnimationRepeat(animator: Animator) {

            }
        }


    override fun finish() {
        super.finish()
    }

    fun openTargetActivity() {
        // The animation's end, the ad's dismissal and a second resume all lead here; only the
        // first one opens the target.
        if (isFinishing) return
        AnalyticsLogger.logEvent(
            "start_from_notify",
            "start_from_notify",
            "start_from_notify"
        )
        // The action picks the screen. A null or unknown action falls through to
        // ListAppRunningActivity. For file security, "path_file" is forwarded and is null if
        // absent.
        when (intent.action) {
            "ACTION_CLEAN" -> {
                targetIntent = Intent(this, CleanActivity::class.java)
            }

            "ACTION_FILE_SECURITY" -> {
                targetIntent = Intent(this, FileSecurityActivity::class.java).putExtra(
                    "path_file",
                    intent.getStringExtra("path_file")
                )
            }

            "ACTION_WIFI" -> {
                targetIntent = Intent(this, WifiSecurityActivity::class.java)
            }

            "ACTION_BATTERY" -> {
                targetIntent = Intent(this, BatteryHistoryActivity::class.java)
            }

            else -> {
                targetIntent = Intent(this, ListAppRunningActivity::class.java)
            }
        }

        // Assigning flags replaces any existing ones with FLAG_ACTIVITY_NEW_TASK alone.
        targetIntent?.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(targetIntent)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NotifySplashBinding.inflate(layoutInflater)
        setContentView(binding.root as ConstraintLayout)
        // Clears notification 1245 through RemindNotifier's manager; nothing is cancelled if that
        // manager is null.
        RemindNotifier(this).notificationManager?.cancel(1245)
        (binding.loadingText as TextView).text =
            "${getString(R.string.loading_content_app)}\n${getString(R.string.this_action_may_content_ads)}"
        // Sets the length of the progress run. The animation's end is one of the paths that opens
        // the target.
        progressAnimator.duration = 7000L
        progressAnimator
            .addUpdateListener(ScaleProgressListener(this, 1))
        progressAnimator.addListener(animationListener)
        progressAnimator.start()
        AdManager.getInstance()
            .showOpenAd(
                this,
                "default_open_ads",
                NotifyAdCallback(this)
            )
    }

    /**
     * The listener is removed before cancel because Animator.cancel also calls onAnimationEnd,
     * which would otherwise open the target from a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        animationEnded = true
        progressAnimator.removeListener(animationListener)
        progressAnimator.cancel()
    }

    override fun onResume() {
        super.onResume()
        // Pre-increment: the first resume gives 1 and does nothing; the next one opens the target.
        if (++resumeCount >= 2) {
            openTargetActivity()
        }
    }
}
