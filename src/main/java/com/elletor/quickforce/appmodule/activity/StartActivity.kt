/*
 * Runs the launch screen. On the first launch it shows a consent panel with two link spans and a
 * start button; on later launches it plays a 2-second progress animation with an end listener
 * attached. Once storage access is in place, startFirstClean shows a spiral animation, starts a
 * CleanModel scan and arms a 7-second timeout. The scan listener or the timeout then calls
 * showResult, and resultShown keeps a later arrival from redrawing it. The result buttons lead to
 * checkNotificationAndProceed, which may ask for notification permission before opening
 * HomeActivity and finishing.
 */
package com.elletor.quickforce.appmodule.activity

import androidx.core.app.ActivityCompat as ActivityPermissions
import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.animation2.ChangeListener
import app.animation2.DialogClickListener
import app.animation2.ScaleProgressListener
import app.applist.AccessHelper
import app.applist.AnalyticsLogger
import app.format.FileSizeFormatter as CleanTimeFormatter
import app.applist.PreferenceStore
import app.applist.ResetFlagTask
import app.activity.base.AnimationEndListener
import base.CheckedChangeListener
import app.activity.base.CoroutineActivity
import base.FirstLinkSpan
import base.SecondLinkSpan
import app.cache.CacheTree
import app.clicks.ClickDispatcher
import app.clicks2.ClickRouter
import com.airbnb.lottie.LottieAnimationView
import com.onesignal.ErrorReporter
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.service.AppService
import com.elletor.quickforce.boostermodule.views.LoadPointTextView
import com.elletor.quickforce.utils.SpiralCleanAnimationView
import com.soldetec.libads.AdManager
import androidx.core.content.ContextCompat as ContextColors
import databinding.ActivityStartBinding
import databinding.StartPrivacyBinding
import app.events.LifecycleListener
import app.junk.CleanModel
import app.util2.MiscUtils
import permission.PermissionHelper
import androidx.core.content.res.ResourcesCompat
import tree.Callback
import kotlin.math.roundToInt

class StartActivity : CoroutineActivity(), PermissionHelper.PermissionResultListener {

    /**
     * Assigned in onCreate before any other use, so every method that touches views relies on
     * onCreate having run.
     */
    lateinit var binding: ActivityStartBinding
    /**
     * Created on first access, which happens in startFirstClean when its listener is set and the
     * scan starts.
     */
    val cleanModel by lazy { CleanModel(this) }

    /**
     * Set by whichever of the timeout or the scan listener reaches showResult first, so the result
     * panel is filled in only once.
     */
    var resultShown = false
    /**
     * Tracks whether the activity is between onPause and onResume; skipClean reads it to decide
     * whether navigation must wait.
     */
    var paused = false
    /**
     * Set by skipClean while paused and read in onResume, so the jump to Home happens once the
     * screen is visible again.
     */
    var goHomeOnResume = false
    /**
     * Filled with the nine file-type drawables in startFirstClean and handed to the spiral view as
     * its iconList.
     */
    val fileIcons = ArrayList<Drawable>()
    /**
     * Fallback for a scan that never reports: after TIMEOUT_DURATION it shows a zero-byte result,
     * unless a result is already shown.
     */
    val timeoutTask: Runnable = Runnable {
        if (!resultShown) {
            resultShown = true
            showResult(0L)
        }
    }
    /**
     * Bound to the main looper, so the timeout task runs on the UI thread and can touch views
     * directly.
     */
    val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }


    private companion object {
        /**
         * 7,000 ms, which equals totalTimeNoAnimation below (8,000 − 1,000).
         */
        private const val TIMEOUT_DURATION = 7_000L
        /**
         * Shared by the storage permission request and the all-files access request;
         * onActivityResult and onPermissionsGranted both match on it.
         */
        private const val PERMISSION_REQUEST_CODE = 1245
        private const val POST_NOTIFICATION_REQUEST_CODE = 1246
        /**
         * Converted to pixels in startFirstClean; at a density of 2.0 this gives 304 px.
         */
        private const val CLEAN_ICON_SIZE_DP = 152f
        private const val CLEAN_ICON_SCALE = 0.2f
        private const val CLEAN_ANIMATION_SCALE_MAX = 10
        private const val CLEAN_ANIMATION_ALLTIME_SCALE = 8_000L
    }


    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the storage-access request is handled here; other request codes fall through
        // without action.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // API 30 and above count as granted only with all-files access; older versions need
            // both runtime storage permissions.
            val isGrantedAllPermissions =
                if (Build.VERSION.SDK_INT >= 30) Environment.isExternalStorageManager()
                else PermissionHelper.hasPermissions(
                    this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                )
            if (isGrantedAllPermissions) {
                if (Build.VERSION.SDK_INT >= 30) {
                    // Uses the no-argument Handler constructor, so the task runs on this thread's
                    // looper 1,500 ms later, before the scan starts.
                    Handler().postDelayed(ResetFlagTask(), 1500)
                }
                startFirstClean()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated without a parent, and the root is later cast to RelativeLayout for
        // setContentView.
        val rootView = layoutInflater.inflate(R.layout.activity_start, null, false)
        // Lookups whose result is discarded still throw if the view is missing, so a layout
        // without it fails here rather than later.
        rootView.requiredView<LinearLayout>(R.id.container_image_clean)
        val firstStartLottieLayout = rootView.requiredView<ConstraintLayout>(R.id.first_start_lottie_layout)
        rootView.requiredView<ImageView>(R.id.iv_junk)
        val laLottieAnimView = rootView.requiredView<LottieAnimationView>(R.id.la_lottie_anim_view)
        rootView.requiredView<ImageView>(R.id.label)
        val layoutAds = rootView.requiredView<FrameLayout>(R.id.layout_ads)
        rootView.requiredView<RelativeLayout>(R.id.ll_layout)
        val llLottie = rootView.requiredView<LinearLayout>(R.id.ll_lottie)
        val progressLoadStartAnim = rootView.requiredView<ProgressBar>(R.id.progress_load_start_anim)
        val rlCleanLayout = rootView.requiredView<RelativeLayout>(R.id.rl_clean_layout)
        val scrollLayout = rootView.requiredView<ScrollView>(R.id.scroll_layout)
        val spiralCleanAnimationView =
            rootView.requiredView<SpiralCleanAnimationView>(R.id.spiralCleanAnimationView)
        rootView.requiredView<ImageView>(R.id.splashId)
        val privacyView = rootView.requiredView<View>(R.id.start_privacy_layout)
        // Views of the included privacy layout are looked up inside it
        privacyView.requiredView<LinearLayout>(R.id.bottom_layout)
        privacyView.requiredView<LinearLayout>(R.id.check_layout1)
        privacyView.requiredView<LinearLayout>(R.id.ll_app_info)
        val startCheckbox1 = privacyView.requiredView<CheckBox>(R.id.start_checkbox1)
        // The included layout's root itself is the ConstraintLayout used as the privacy panel.
        val startPrivacyLayout = privacyView as ConstraintLayout
        val startPrivayTv1 = privacyView.requiredView<TextView>(R.id.start_privay_tv1)
        val startbtn = privacyView.requiredView<TextView>(R.id.startbtn)
        val startpagePricary = privacyView.requiredView<TextView>(R.id.startpage_pricary)
        privacyView.requiredView<Guideline>(R.id.top_guideline1)
        val privacyBinding = StartPrivacyBinding(
            startCheckbox1 = startCheckbox1,
            startPrivacyLayout = startPrivacyLayout,
            startPrivayTv1 = startPrivayTv1,
            startbtn = startbtn,
            startpagePricary = startpagePricary
        )
        rootView.requiredView<TextView>(R.id.tv_clean_now_or)
        rootView.requiredView<TextView>(R.id.tv_junk_file_detected)
        val tvJunkSize = rootView.requiredView<TextView>(R.id.tv_junk_size)
        val tvJunkUnit = rootView.requiredView<TextView>(R.id.tv_junk_unit)
        val tvLoadPointTxt = rootView.requiredView<LoadPointTextView>(R.id.tv_load_point_txt)
        rootView.requiredView<TextView>(R.id.tv_scan_title)
        rootView.requiredView<LinearLayout>(R.id.tv_size)
        val tvStartCleanAction = rootView.requiredView<TextView>(R.id.tv_start_clean_action)
        val tvStartSkipToMain = rootView.requiredView<TextView>(R.id.tv_start_skip_to_main)
        val rootLayout = rootView as RelativeLayout
        binding = ActivityStartBinding(
            root = rootLayout,
            firstStartLottieLayout = firstStartLottieLayout,
            laLottieAnimView = laLottieAnimView,
            layoutAds = layoutAds,
            llLottie = llLottie,
            progressLoadStartAnim = progressLoadStartAnim,
            rlCleanLayout = rlCleanLayout,
            scrollLayout = scrollLayout,
            spiralCleanAnimationView = spiralCleanAnimationView,
            privacyBinding = privacyBinding,
            tvJunkSize = tvJunkSize,
            tvJunkUnit = tvJunkUnit,
            tvLoadPointTxt = tvLoadPointTxt,
            tvStartCleanAction = tvStartCleanAction,
            tvStartSkipToMain = tvStartSkipToMain
        )
        setContentView(rootLayout)

        // The open-ad slot is preloaded on every launch; the other two slots only on the first
        // launch.
        AdManager.instance.preloadAd(this@StartActivity, "default_open_ads")
        // The preference defaults to true, so the privacy panel shows until startFirstClean stores
        // false.
        if (PreferenceStore.getBoolean("FIST_IS_OPEN", true)) {
            AdManager.instance.preloadAd(this@StartActivity, "full_from_start")
            AdManager.instance.preloadAd(this@StartActivity, "native_start_clean")
            AnalyticsLogger.logEvent("fist_open_custom", "fist_open_custom", "fist_open_custom")

            binding.privacyBinding.startPrivacyLayout.visibility = View.VISIBLE
            // The start button stays disabled until the checkbox is checked; the listener set next
            // reacts to later changes.
            binding.privacyBinding.startbtn.isEnabled =
                binding.privacyBinding.startCheckbox1.isChecked

            binding.privacyBinding.startCheckbox1.setOnCheckedChangeListener(CheckedChangeListener(this@StartActivity))
            binding.privacyBinding.startPrivayTv1.run {
                val agreeText = getString(R.string.first_right_text1)
                val privacyPolicy = getString(R.string.first_right_text2)

                val copyRightPrivacy = getString(R.string.about_rights_2)
                val copyRightTerms = getString(R.string.about_rights_4)

                // Joins the four strings with spaces and a trailing space. The two spans are
                // placed by searching for the privacy and terms strings in this combined text.
                val fullString = "$agreeText $copyRightPrivacy $privacyPolicy $copyRightTerms "
                val spannableString = SpannableStringBuilder(fullString)

                // indexOf returns the first match, so each span covers the first place its string
                // appears in fullString.
                val startIndex = fullString.indexOf(copyRightPrivacy)
                val endIndex = fullString.indexOf(copyRightTerms)

                spannableString.setSpan(
                    FirstLinkSpan(this@StartActivity),
                    startIndex,
                    startIndex + copyRightPrivacy.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableString.setSpan(
                    SecondLinkSpan(this@StartActivity),
                    endIndex,
                    endIndex + copyRightTerms.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                setText(spannableString)
                // The checkbox is pre-checked only when ErrorReporter.consentState equals 2. It is
                // set after the change listener is attached, so that listener also sees this
                // change.
                binding.privacyBinding.startCheckbox1.isChecked = ErrorReporter.consentState == 2L
                // LinkMovementMethod lets the clickable spans receive taps inside the TextView.
                binding.privacyBinding.startPrivayTv1.movementMethod =
                    LinkMovementMethod.getInstance()
            }
            binding.privacyBinding.startbtn.setOnClickListener(ChangeListener(this, 2))
        } else {
            // Counts from 0 to 100 over 2,000 ms, feeding each value to the update listener.
            val progressAnimator = ValueAnimator.ofInt(0, 100)
            progressAnimator.duration = 2000
            progressAnimator.addUpdateListener(ScaleProgressListener(this, 2))

            progressAnimator.addListener(AnimationEndListener(this))
            progressAnimator.start()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes a pending timeout so it cannot call showResult on views of a destroyed activity.
        mainHandler.removeCallbacks(timeoutTask)
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Completes a skip that was requested while the activity was paused.
        if (goHomeOnResume) {
            goToHome()
        }
    }


    @Suppress("NOTHING_TO_INLINE")
    private inline fun <reified T : View> View.requiredView(id: Int): T {
        // Searches the whole subtree below this view. A missing ID throws with the resource name,
        // which makes a broken layout easy to spot.
        val found = MiscUtils.findViewByIdRecursive(id, this)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))
        // T is reified, so a view of the wrong type fails here with a ClassCastException.
        return found as T
    }

    /** "Done" when the first scan found nothing. */
    fun onStartClick() {
        checkNotificationAndProceed()
    }

    /** "Skip" on the first scan's result: goes on to Home, at once or when back from the background. */
    fun skipClean() {
        if (paused) {
            goHomeOnResume = true
        } else {
            checkNotificationAndProceed()
        }
    }

    fun goToHome() {
        startActivity(Intent(this, HomeActivity::class.java))
        finish()
    }

    fun checkNotificationAndProceed() {
        // On API 33 and above, notification permission must be granted at runtime. Without it, the
        // request is made and navigation to Home waits for onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 33 && ContextColors.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityPermissions.requestPermissions(
                this,
                arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                POST_NOTIFICATION_REQUEST_CODE
            )
            // The service is started while the permission dialog is still open, so it starts
            // whether or not the user grants it.
            AppService.ServiceLauncher.startIfNotRunning(this)
        } else {
            // With the permission already present, the full-screen ad, the service start and the
            // jump to Home happen in one step.
            AdManager.instance.showFullAd(this, "full_from_start")
            AppService.ServiceLauncher.startIfNotRunning(this)
            goToHome()
        }
    }


    fun startFirstClean() {

        AnalyticsLogger.logEvent("start_fist_clean", "start_fist_clean", "start_fist_clean")
        // After this, later launches skip the privacy panel and go down the animation branch in
        // onCreate.
        PreferenceStore.putBoolean("FIST_IS_OPEN", false)

        binding.privacyBinding.startPrivacyLayout.visibility = View.GONE
        // The status bar is set to the same blue as the scan layout background; showResult
        // switches both to white.
        window.statusBarColor = ContextColors.getColor(this, R.color.color_0291fe)

        binding.firstStartLottieLayout.setBackgroundColor(
            ResourcesCompat.getColor(
                resources, R.color.color_0291fe, theme
            )
        )
        binding.firstStartLottieLayout.visibility = View.VISIBLE
        binding.tvLoadPointTxt.apply {
            val pointAnimator = loadAnimator
            // The dot animator is started only if it exists and is not already running, so a
            // second call does not restart it.
            if (pointAnimator != null && !pointAnimator.isRunning) {
                pointAnimator.start()
            }
        }
        binding.laLottieAnimView.visibility = View.GONE

        // The `!!` makes a missing drawable fail at once instead of passing null to the spiral
        // view.
        fileIcons.run {
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_apk, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_img, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_music, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_pdf, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_psd, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_video, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_word, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_zip, null)!!)
            add(ResourcesCompat.getDrawable(resources, R.drawable.ic_file_other, null)!!)
        }
        binding.spiralCleanAnimationView.allowPing = true
        binding.spiralCleanAnimationView.forceStop = false
        // dp to px: 152 dp at a density of 3.0 becomes 456 px after rounding.
        val spiralDiameter = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            CLEAN_ICON_SIZE_DP,
            this.resources.displayMetrics
        ).roundToInt()
        binding.spiralCleanAnimationView.scaleRotate = CLEAN_ICON_SCALE
        binding.spiralCleanAnimationView.spiralDiameter = spiralDiameter
        binding.spiralCleanAnimationView.scaleMAX = CLEAN_ANIMATION_SCALE_MAX
        binding.spiralCleanAnimationView.allTimeScale = CLEAN_ANIMATION_ALLTIME_SCALE
        // 8,000 − 1,000 = 7,000, matching TIMEOUT_DURATION.
        binding.spiralCleanAnimationView.totalTimeNoAnimation =
            CLEAN_ANIMATION_ALLTIME_SCALE - 1_000f
        binding.spiralCleanAnimationView.iconList = fileIcons
        // Posted so the animation starts only after the view has been laid out with the settings
        // above.
        binding.spiralCleanAnimationView.post(Runnable { binding.spiralCleanAnimationView.isRunning = true })
        // Armed before the scan starts, so a scan that never reports still ends in a result after
        // 7 seconds.
        mainHandler.postDelayed(timeoutTask, TIMEOUT_DURATION)

        cleanModel.listener = object : LifecycleListener {
            override fun onStart() {}

            // The success event is logged on every tick, but only the first tick that beats the
            // timeout shows a result.
            override fun onTick(junkSize: Long) {
                AnalyticsLogger.logEvent(
                    "fist_clean_success",
                    "fist_clean_success",
                    "fist_clean_success"
                )
                if (resultShown) return
                resultShown = true
                showResult(junkSize)

            }

            override fun dispatch(junkGroup: CacheTree, callback: Callback) {}

            // Logs the error event and shows a zero-byte result, unless the timeout or a tick has
            // already shown one.
            override fun onStop() {
                AnalyticsLogger.logEvent("fist_clean_error", "fist_clean_error", "fist_clean_error")
                if (resultShown) return
                showResult(0L)
            }
        }
        cleanModel.startScan()
    }
    fun showResult(size: Long) {
        // Cancels the pending timeout so it cannot fire after a result from the scan.
        mainHandler.removeCallbacks(timeoutTask)

        binding.firstStartLottieLayout.setBackgroundColor(
            ResourcesCompat.getColor(
                resources, R.color.white, theme
            )
        )
        window.statusBarColor = ContextColors.getColor(this, R.color.white)

        binding.scrollLayout.visibility = View.VISIBLE
        binding.llLottie.visibility = View.GONE
        binding.rlCleanLayout.visibility = View.VISIBLE

        // The formatter returns a value and a unit, which fill two separate text views.
        val formattedSize = CleanTimeFormatter.formatSize(size)

        binding.tvJunkSize.text = formattedSize.value
        binding.tvJunkUnit.text = formattedSize.unit

        AdManager.instance.showNativeAd(this@StartActivity, "native_start_clean", binding.layoutAds)
        // A non-zero size gives both skip and clean actions. Zero hides skip and turns the action
        // into Done, which reaches onStartClick.
        if (size != 0L) {
            binding.tvStartSkipToMain.setOnClickListener(ClickDispatcher(this@StartActivity, 6))
            binding.tvStartCleanAction.setOnClickListener(DialogClickListener(this@StartActivity, 5))
        } else {
            // INVISIBLE keeps the view's space, so the layout around the Done button does not
            // shift.
            binding.tvStartSkipToMain.visibility = View.INVISIBLE
            binding.tvStartCleanAction.text = getString(R.string.done)
            binding.tvStartCleanAction.setOnClickListener(ClickRouter(this@StartActivity, 4))
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Home is opened after the notification dialog closes, whether or not the permission was
        // granted.
        if (requestCode == POST_NOTIFICATION_REQUEST_CODE) {
            AdManager.instance.showFullAd(this, "full_from_start")
            goToHome()
        }
        // Every result is also passed on, with this activity as the listener, so the
        // storage-request code reaches onPermissionsGranted or onPermissionsDenied.
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: ArrayList<String>) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            if (AccessHelper.hasStoragePermission(this@StartActivity)) {
                // With runtime storage permission but no all-files access, the scan waits. The
                // access request uses the same code, so its result comes back through
                // onActivityResult.
                if (AccessHelper.hasAllFilesAccess(this)) {
                    startFirstClean()
                } else {
                    AnalyticsLogger.logEvent(
                        "fist_open_request_permission",
                        "fist_open_request_permission",
                        "fist_open_request_permission"
                    )
                    AccessHelper.requestAllFilesAccess(this, PERMISSION_REQUEST_CODE)
                }
            }
        }
    }

    /**
     * Nothing happens on denial, so the screen stays on the privacy or start state until the user
     * tries again.
     */
    override fun onPermissionsDenied(perms: List<String>) {

    }
}
