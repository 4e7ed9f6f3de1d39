/*
 * Runs the loading screen. It first settles ad consent through Google's User Messaging Platform,
 * then shows an app-open ad while a seven-second timer runs, and finally moves on through
 * scheduleNextScreen. If consent already allows ads, onCreate goes straight to proceedOnce.
 * Otherwise it registers a StartupCallback on QuickForceApplication.analytics; both outcomes of
 * that callback call requestConsent. requestConsent either asks UMP for a consent update,
 * proceeds, or starts the ad directly when there is no manager. The timer's finish, the
 * notification permission result and a second resume all end in scheduleNextScreen, and
 * resumeCount is shared by the timer and onResume.
 */
package com.elletor.quickforce.appmodule.activity

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.q1_2
import androidx.constraintlayout.widget.ConstraintLayout
import com.applovin.exoplayer2.a.u_2
import com.google.android.ump.UserMessagingPlatform
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.soldetec.libads.AdManager
import app.activity.base.LoadingConsentCallback as ConsentFlowCallback
import base.ConsentFormCallback
import app.activity.base.CoroutineActivity
import app.activity.base.LoadingAdListener as SplashAdCallback
import bindings.LoadingBinding
import callbacks.ConsentUpdateFailureListener
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters
import privacy.ConsentManager
import startup.StartupCallback
import app.applist.AnalyticsLogger
import app.applist.PreferenceStore
import views.ViewUtils
import java.util.concurrent.atomic.AtomicBoolean

class LoadingActivity : CoroutineActivity() {
    companion object {
        @JvmStatic
        fun requestConsent(activity: LoadingActivity) {
            if (activity.getConsentManager() != null) {
                activity.getConsentManager()?.let { consent ->
                    if (!consent.canRequestAds()) {
                        // Thiết lập tham số gỡ lỗi
                        val flowCallback = ConsentFlowCallback(activity)
                        // The debug settings travel inside the request parameters built below.
                        val debugSettings = ConsentDebugSettings.Builder(activity)
                            .setDebugGeography(1)
                            .addTestDeviceHashedId("")
                            .build()

                        // Thiết lập tham số UMP
                        val tagForUnderAgeOfConsent =
                            false  // Giả sử người dùng không dưới độ tuổi đồng ý
                        val params = ConsentRequestParameters.Builder()
                            .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
                            .setConsentDebugSettings(debugSettings)
                            .build()
                        // The success and failure listeners both wrap the same flowCallback, so
                        // either outcome continues through it.
                        consent.consentInformation.requestConsentInfoUpdate(
                            activity,
                            params,
                            u_2(9, activity, flowCallback),
                            ConsentUpdateFailureListener(flowCallback, 8)
                        )
                    } else {
                        activity.proceedOnce()
                    }
                }
            } else {
                activity.startAdAndTimer()
            }
        }

        @JvmStatic
        fun showConsentForm(activity: LoadingActivity) {
            try {
                if (activity.getConsentManager() != null && !activity.isFinishing) {
                    activity.consentRequestCode = 1
                    val formCallback = ConsentFormCallback(activity, 0)
                    val dismissedListener = ConsentFormCallback(formCallback, 1)
                    // UMP shows the form only if one is required; the result goes to
                    // dismissedListener, which wraps formCallback.
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, dismissedListener)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                activity.proceedOnce()
                AnalyticsLogger.logEvent(
                    "error_when_show_message",
                    "error_when_show_message",
                    "error_when_show_message"
                )
            }
        }
    }

    private lateinit var binding: LoadingBinding
    /**
     * Set when the timer finishes and in onDestroy.
     */
    var finished: Boolean = false
    /**
     * Checked in the timer's onFinish; while it is true, the finish does nothing.
     */
    var isStopped: Boolean = false
    /**
     * Stays -1 until showConsentForm runs. Any other value disables the second-resume path in
     * onResume.
     */
    private var consentRequestCode = -1
    /**
     * Creates the shared ConsentManager with the application context on first use and reuses it
     * afterwards, so it is not tied to this activity.
     */
    private val consentManagerLazy: ConsentManager? by lazy {
        if (ConsentManager.instance == null) {
            ConsentManager.instance = ConsentManager(applicationContext)
        }
        ConsentManager.instance
    }
    /**
     * Makes proceedOnce start the ad and timer at most once.
     */
    private val proceeded = AtomicBoolean(false)
    /**
     * Bound to the main looper, so the posted step runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    fun getConsentManager(): ConsentManager? = consentManagerLazy

    fun proceedOnce() {
        // getAndSet returns the old value. The first call sees false, sets true and goes on; every
        // later call sees true and returns.
        if (proceeded.getAndSet(true)) return
        startAdAndTimer()
    }

    fun startAdAndTimer() {
        // Preloads the default open ad so it is ready for a later showing.
        AdManager.getInstance().preloadAd(this, "default_open_ads")
        AdManager.getInstance()
            .showOpenAd(
                this,
                if (!AdManager.getInstance().isSplashShown) "open_splash" else "default_open_ads",
                SplashAdCallback(this)
            )
        // Caps the wait at 7000 ms. Ticks every 500 ms do nothing. On finish it bumps resumeCount
        // as well, so a later resume counts toward the threshold of two.
        timer = object : CountDownTimer(7000L, 500L) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                if (!isStopped) {
                    finished = true
                    // Shares the resume counter with onResume.
                    resumeCount++
                    scheduleNextScreen()
                }
            }
        }
        timer!!.start()
    }

    private var timer: CountDownTimer? = null

    /**
     * Cancels the timer so its onFinish cannot schedule again, then posts q1_2 to run 500 ms
     * later. Each call posts another run.
     */
    fun scheduleNextScreen() {
        timer?.cancel()
        handler.postDelayed(q1_2(this, 9), 500L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applies the saved language before inflating, so getString calls below use it.
        PreferenceStore.applyLanguage(this)
        val view = layoutInflater.inflate(R.layout.activity_loading, null, false)
        binding = run {
            // Uses the same missingId pattern as the other screens: the exception names the first
            // view that was not found.
            var missingId = R.id.img_spalsh
            val imgSplash = ViewUtils.findChildViewById(R.id.img_spalsh, view) as ImageView?
            if (imgSplash != null) {
                missingId = R.id.label
                val label = ViewUtils.findChildViewById(R.id.label, view) as TextView?
                if (label != null) {
                    missingId = R.id.loading
                    val loading = ViewUtils.findChildViewById(R.id.loading, view) as TextView?
                    if (loading != null) {
                        missingId = R.id.progress_load_start_anim
                        val progress =
                            ViewUtils.findChildViewById(R.id.progress_load_start_anim, view) as ProgressBar?
                        if (progress != null) {
                            return@run LoadingBinding(
                                view as ConstraintLayout,
                                imgSplash,
                                label,
                                loading,
                                progress
                            )
                        }
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        }
        setContentView(view)
        (binding.loadingText as TextView).text =
            "${getString(R.string.loading_content_app)}\n${getString(R.string.this_action_may_content_ads)}"
        // Bước 1: Yêu cầu thông tin đồng ý

        if (getConsentManager()!!.canRequestAds()) {
            proceedOnce()
        } else {


            // Success and failure are handled the same way: both go on to the consent request.
            val b = object : StartupCallback {
                override fun onFailed() {
                    requestConsent(this@LoadingActivity)
                }

                override fun onCompleted() {
                    requestConsent(this@LoadingActivity)
                }
            }
            // Published on the application so it can be called later; onDestroy clears it again.
            QuickForceApplication.analytics = b
            // Covers the case where loading had already finished before this callback was
            // registered.
            if (QuickForceApplication.isAdsLoaded) {
                b.onCompleted()
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the callback so the application no longer refers to this activity.
        QuickForceApplication.analytics = null
        finished = true
        timer?.cancel()
    }

    /**
     * Cancels the timer when the screen leaves the foreground. Nothing restarts it on resume;
     * onResume relies on resumeCount instead.
     */
    override fun onPause() {
        super.onPause()
        if (timer != null) {
            timer?.cancel()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request code 1245, either answer is logged and then the screen moves on. Any other
        // code only logs the refusal event.
        if (requestCode == 1245) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AnalyticsLogger.logEvent("allow_pos_notify", "allow_pos_notify", "allow_pos_notify")
            } else {
                AnalyticsLogger.logEvent("not_allow_pos_notify", "not_allow_pos_notify", "not_allow_pos_notify")
            }
            scheduleNextScreen()
        } else {
            AnalyticsLogger.logEvent("not_allow_pos_notify", "not_allow_pos_notify", "not_allow_pos_notify")

        }
    }

    /**
     * The first onResume after onCreate makes it 1. Coming back after leaving, for example after a
     * full-screen ad, makes it 2 and triggers scheduleNextScreen, unless showConsentForm has
     * changed consentRequestCode.
     */
    var resumeCount = 0
    override fun onResume() {
        super.onResume()
        resumeCount++

        if (resumeCount >= 2 && consentRequestCode == -1) {
            scheduleNextScreen()
        }
    }

}
