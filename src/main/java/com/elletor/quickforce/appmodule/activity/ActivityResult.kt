/*
 * Shows the summary screen after a finished task and offers a list of other tasks to run next. The
 * caller sets `functionType` and `cleanedBytes` in the companion object before the activity
 * starts. `onCreate` then reads them to fill in the header text and to choose which suggestion
 * cards to build. Tapping a card closes this screen and opens the chosen screen. If a card first
 * needs a storage or location permission, the grant comes back through either
 * `onPermissionsGranted` or `onActivityResult`. Both of those call `handlePermissionResult`, which
 * checks the permission again before moving on.
 */
package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem

import androidx.fragment.app.FragmentActivity

import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.boostermodule.activity.WhiteListActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity
import com.elletor.quickforce.notifierorganizermodule.NotifierOrganizerActivity
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.NativeSize

import app.ui2.SuggestionAdapter
import base.BaseActivity
import databinding.ActivityResultFullBinding
import mapping.LoopModeMapper
import app.model.FunctionModel
import permission.PermissionHelper

import app.applist.AccessHelper as PermissionUtils
import app.applist.AppUsageTracker as RunningAppsHolder
import app.format.FileSizeFormatter as SizeFormatter

class ActivityResult : BaseActivity(), PermissionHelper.PermissionResultListener {

    /**
     * Sends each tapped suggestion to its target screen based on the ordinal of its type. The
     * adapter must pass a non-null item, because `item!!` throws on null. Every branch that leaves
     * calls `finish()` before `startActivity`, so this result screen does not stay in the back
     * stack behind the new one.
     */
    private val itemClickListener: SuggestionAdapter.SuggestionListener = object : SuggestionAdapter.SuggestionListener {
        override fun onSuggestionClick(item: FunctionModel?) {
            // Branches follow the ordinal of the item's function type
            when (LoopModeMapper.ordinal(item!!.type)) {
                0 -> {
                    finish()
                    startActivity(Intent(this@ActivityResult, SettingActivity::class.java))
                }

                1 -> {
                    finish()
                    startActivity(Intent(this@ActivityResult, WhiteListActivity::class.java))
                }

                2 -> {
                    finish()
                    startActivity(
                        Intent(
                            this@ActivityResult,
                            ListAppRunningActivity::class.java
                        )
                    )
                }


                // Storage and location branches do not navigate straight away when the permission
                // is missing. They request it with code ordinal + 1234, and navigation resumes in
                // `handlePermissionResult`. For example, ordinal 3 sends request code 1237.
                3 -> {
                    if (!PermissionUtils.hasStoragePermission(this@ActivityResult)) {
                        PermissionUtils.requestStoragePermission(this@ActivityResult, LoopModeMapper.ordinal(item.type) + 1234)
                    } else {
                        finish()
                        startActivity(Intent(this@ActivityResult, CleanActivity::class.java))
                    }

                }

                4 -> {
                    if (!PermissionUtils.hasStoragePermission(this@ActivityResult)) {
                        PermissionUtils.requestStoragePermission(this@ActivityResult, LoopModeMapper.ordinal(item.type) + 1234)
                    } else {
                        finish()
                        startActivity(
                            Intent(
                                this@ActivityResult,
                                FileSecurityActivity::class.java
                            )
                        )
                    }

                }

                5 -> {
                    // Location uses `PermissionHelper` directly, while storage goes through
                    // `PermissionUtils`. Either way, the result comes back through
                    // `onRequestPermissionsResult` to `onPermissionsGranted`.
                    if (!PermissionHelper.hasPermissions(this@ActivityResult, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        PermissionHelper.requestPermissions(this@ActivityResult,
                            LoopModeMapper.ordinal(item.type) + 1234,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    } else {
                        finish()
                        startActivity(
                            Intent(
                                this@ActivityResult,
                                WifiSecurityActivity::class.java
                            )
                        )
                    }
                }


                6 -> {
                    finish()
                    startActivity(
                        Intent(
                            this@ActivityResult,
                            NotifierOrganizerActivity::class.java
                        )
                    )
                }
            }
        }
    }

    /**
     * A denial does nothing, so the user simply stays on this screen.
     */
    override fun onPermissionsDenied(perms: MutableList<String>) {
    }

    override fun onPermissionsGranted(i: Int, perms: ArrayList<String>) {
        handlePermissionResult(i)
    }

    /**
     * Passes the system result to `PermissionHelper`, which calls back into this activity's
     * listener methods with the same request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Shared resume point for both permission paths. It reverses the offset, so request code 1238
     * gives i = 4 and leads to `FileSecurityActivity`. Because each branch tests the permission
     * again itself, any code outside 1237 to 1239, or a grant that did not happen, leaves the
     * screen as it is.
     */
    fun handlePermissionResult(requestCode: Int) {
        // Request codes are the function type's ordinal offset by 1234
        val i = requestCode - 1234
        if (i == 3){
            // On Android 11 (API 30, `R`) and later, storage access is judged by all-files access.
            // Earlier versions require both the read and the write storage permissions.
            val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                Environment.isExternalStorageManager()
            else PermissionHelper.hasPermissions(
                this@ActivityResult,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (isGranted){
                finish()
                startActivity(Intent(this@ActivityResult, CleanActivity::class.java))
            }
        } else  if (i == 4) {
            val isGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                Environment.isExternalStorageManager()
            else PermissionHelper.hasPermissions(
                this@ActivityResult,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
            if (isGranted){
                finish()
                startActivity(Intent(this@ActivityResult, FileSecurityActivity::class.java))
            }
        } else if (i == 5) {
            if (PermissionHelper.hasPermissions(
                    this@ActivityResult,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                finish()
                startActivity(Intent(this@ActivityResult, WifiSecurityActivity::class.java))
            }
        }
    }


    private lateinit var binding: ActivityResultFullBinding
    /**
     * Built the first time it is read, which is in `onCreate`, so it sees the `functionType` that
     * was set before launch. Cards are added in this order: type 4, then 6, then 5, then 7. A type
     * 3 card is inserted at the front when any running apps are recorded. A card is left out when
     * its type matches the task that just finished.
     */
    private val adapter by lazy {
        val myItems = ArrayList<FunctionModel>()

        if (RunningAppsHolder.apps.isNotEmpty()) {
            val forceMore = getString(R.string.force_more)
            val desForceMore = getString(R.string.force_more_des)
            val stopNow = getString(R.string.stop_now)
            myItems.add(
                0, FunctionModel(
                    3, R.drawable.ic_circle_start_logo, forceMore,
                    desForceMore, stopNow
                )
            )
        }


        // Functions with type 4 skip the junk-clean card, since that is the task the user has just
        // completed.
        if (functionType != 4){
            val junkRemove = getString(R.string.junk_files)
            val desJunkRemover = getString(R.string.scan_and_remove)
            val cleanNow = getString(R.string.clean_now)
            myItems.add(
                FunctionModel(
                    4, R.drawable.ic_clean, junkRemove,
                    desJunkRemover, cleanNow
                )
            )
        }



        if (functionType != 6) {
            val wifiProblems = getString(R.string.wifi_problem)
            val desWifiProblems = getString(R.string.online_wifi_scan_guide_tip)
            val checkNow = getString(R.string.check_now)
            myItems.add(
                FunctionModel(
                    6, R.drawable.ic_scan_wifi_qf, wifiProblems,
                    desWifiProblems, checkNow
                )
            )
        }

        // The file-scan card is always added, whatever the value of `functionType`.
        val fileScan = getString(R.string.file_online_scan)
        val desFileScan = getString(R.string.online_file_scan_guide_tip)
        val checkFileScanNow = getString(R.string.check_now)
        myItems.add(
            FunctionModel(
                5, R.drawable.ic_cloud_scan, fileScan,
                desFileScan, checkFileScanNow
            )
        )

        SuggestionAdapter(myItems, itemClickListener)

        // The notification card is left out only when this result is for type 7 and notification
        // access is already granted. In every other case it is shown.
        if (functionType != 7 || !PermissionUtils.isNotificationAccessGranted(this)) {
            val norg = getString(R.string.notifier_organizer)
            val desNorg = getString(R.string.notifcation_guide_tip)
            val turnOn = getString(R.string.turn_on)
            myItems.add(
                FunctionModel(
                    7, R.drawable.ic_noti_cleaner, norg,
                    desNorg, turnOn
                )
            )
        }

        // The value of this last expression is the adapter that `rcvFunction` receives.
        SuggestionAdapter(myItems, itemClickListener)
    }
    /**
     * Read from the application-wide instance once and then cached. These feed the force-close
     * count shown in the header.
     */
    private val forceClosedApps by lazy {
        QuickForceApplication.InstanceHolder.getInstance().forceApps
    }
    private val runningApps by lazy {
        QuickForceApplication.InstanceHolder.getInstance().selectedApps
    }

    /**
     * Results from activities started for a permission are routed into the same handler, using the
     * offset request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        handlePermissionResult(requestCode)
    }


    /**
     * Calling `super` first closes this screen. `FLAG_ACTIVITY_REORDER_TO_FRONT` then brings an
     * existing `HomeActivity` in the task forward instead of stacking a new copy.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        AdManager.getInstance().showInterstitial(this, "full")
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays true until `onDestroy`, so other code can tell that a result screen is currently
        // alive.
        isShowing = true

        // Preloads the interstitial so it is ready to show on back press or on destroy.
        AdManager.getInstance().loadInterstitial(this, "full")

        binding = ActivityResultFullBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.force_close_result)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        // Branches follow the ordinal of the function type that was finished
        when (LoopModeMapper.ordinal(functionType)){
            2 -> {
                binding.tvOptimized.text = getString(R.string.done)

                // The header shows force-closed apps over the total. For example, 3 closed and 2
                // still selected gives "(3/5 …)". When both lists are empty, a "none found"
                // message is shown instead.
                if (forceClosedApps.size + runningApps.size > 0) {
                    binding.tvTitle.text =
                        "(${forceClosedApps.size}/${(forceClosedApps.size + runningApps.size)} ${
                            getString(R.string.app_has_been_force_close)
                        })"
                } else {
                    binding.tvTitle.text = "(${getString(R.string.no_app_found_running)})"
                }

            }
            3 -> {
                binding.tvOptimized.text = getString(R.string.cleaned)

                // `cleanedBytes` is a byte count here and is formatted into a value and a unit.
                val formatSize =  SizeFormatter.formatSize(cleanedBytes)
                binding.tvTitle.text = "(${formatSize.value} ${formatSize.unit} ${
                    getString(R.string.cleaned_from_device)
                })"

            }
            4 -> {
                binding.tvOptimized.text = getString(R.string.all_safe)
                // For this ordinal, `cleanedBytes` is shown as a raw number with the "checked"
                // text rather than as a size. Ordinals not handled here keep the layout's default
                // texts.
                binding.tvTitle.text = "($cleanedBytes ${getString(R.string.has_been_checked_success)})"
            }
            5 -> {
                binding.tvOptimized.text = getString(R.string.all_safe)
                binding.tvTitle.text = "(${getString(R.string.wifi_has_checked)})"
            }
        }

        binding.rcvFunction.adapter = adapter

        AdManager.getInstance().showNative(
            this,
            "native_result", binding.layoutAds, NativeSize.Big
        )

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Resets the shared flags so that a later launch starts fresh.
     */
    override fun onDestroy() {
        super.onDestroy()
        isShowing = false

        launchAllowed = true
        AdManager.getInstance().showInterstitial(this, "full")
    }

    /**
     * The fields are static state shared with callers. `start` writes them before the intent is
     * sent, and `onCreate` and the adapter read them, so whichever launch happened last decides
     * what every new instance shows.
     */
    companion object Launcher {
        @JvmField
        var cleanedBytes = 0L

        @JvmField
        var launchAllowed = true

        @JvmField
        var functionType = 3

        /** True while a result screen exists. */
        var isShowing = false

        /**
         * Same as `start`, but with `cleanedBytes` given explicitly.
         */
        fun launch(context: FragmentActivity, functionType: Int, cleanedBytes: Long) = start(context, functionType, cleanedBytes)

        fun start(
            context: FragmentActivity,
            functionType: Int,
            cleanedBytes: Long = 0L
        ) {
            ActivityResult.functionType = functionType
            ActivityResult.cleanedBytes = cleanedBytes

            val intent = Intent(context, ActivityResult::class.java)
            // `NEW_TASK` lets a non-activity context start this screen. `REORDER_TO_FRONT` reuses
            // an instance that is already in the task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            context.startActivity(intent)
        }

        /**
         * Starts a back stack of home with the result screen on top. The result screen is set to
         * the type 3 defaults with zero bytes, and `launchAllowed` is reset before launching.
         */
        fun startWithHome(
            context: QuickForceApplication
        ){

            ActivityResult.functionType = 3
            ActivityResult.cleanedBytes = 0L
            ActivityResult.launchAllowed = true
            context.startActivities(
                arrayOf(
                    Intent(context, HomeActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    },
                    Intent(context, ActivityResult::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    })
            )
        }
    }


}
