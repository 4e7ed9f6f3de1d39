/*
 * Lists recently used apps, lets the user tick the ones to stop, and hands the ticked apps to
 * ForceAppRunningService to be force-stopped. Each app's ticked state is kept on its own
 * AppInfo.isCheckSelected flag in the tracker's shared list, so the adapter, the select-all box
 * and the counter all read the same objects. Listeners on PackageProvider, AppUsageTracker and
 * QuickForceApplication are registered in onCreate and removed in onDestroy, and all of them
 * funnel into refreshView. Selection totals are worked out on backgroundScope, and the view
 * changes are then launched on scope.
 */
package com.elletor.quickforce.boostermodule.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.appmodule.activity.ActivityResult
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.boostermodule.service.ForceAppRunningService
import com.elletor.quickforce.model.AppInfo
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.NativeSize
import ih.ActivityListAppRunningBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import views.ViewUtils
import org.greenrobot.eventbus.EventBus
import base.BaseActivity
import app.ui2.RunningAppAdapter
import app.applist.AccessHelper
import app.ui.clicks.ClickRouter
import app.applist.AnalyticsLogger
import app.applist.AppUsageTracker
import app.applist.PackageProvider
import app.permission.OverlayDialog
import app.permission.PermissionDialog
import ti.ChangeIntentEvent

class ListAppRunningActivity : BaseActivity() {
    private lateinit var binding: ActivityListAppRunningBinding
    private var menu: Menu? = null
    /**
     * This class only reads it: the delayed runnable dismisses it, which is why the call is
     * null-safe.
     */
    @JvmField
    var accessibilityDialog: OverlayDialog? = null
    /**
     * Set in onCreate so that only the first onResume ticks every app; later resumes just refresh,
     * and onDestroy clears it.
     */
    private var selectOnResume = false
    /**
     * Kept so onActivityResult for request 1256 knows which app's details page the user came back
     * from.
     */
    private var selectedApp: AppInfo? = null

    /**
     * Loading, loaded, added and removed events each launch refreshView(true) on scope, while
     * whitelist and info changes are ignored.
     */
    private val packageProviderListener = object : PackageProvider.PackageListener {
        override fun onWhiteListAdded(app: AppInfo) {}
        override fun onAppInfoUpdated(app: AppInfo) {}
        override fun onLoading() {
            scope.launch { refreshView(true) }
        }
        override fun onPackageLoaded() {
            scope.launch { refreshView(true) }
        }
        override fun onNewApp(packageName: String) {
            scope.launch { refreshView(true) }
        }
        override fun onAppRemove(packageName: String) {
            scope.launch { refreshView(true) }
        }
    }

    private val quickForceListener = object : QuickForceApplication.ForceStateListener {
        override fun onStart() {}
        // With false, an empty list finishes this screen without opening the result screen; onExit
        // passes true, which does open it.
        override fun onDone() = refreshView(false)
        override fun onExit() = refreshView(true)
    }

    /**
     * A newly running app or a change in the running set reloads the view, so the list and counts
     * follow the tracker.
     */
    private val appRunningProviderListener = object : AppUsageTracker.AppListener {
        override fun onAppSelected(appInfo: AppInfo) {}
        override fun onNewAppRunning(appInfo: AppInfo) {
            scope.launch {
                refreshView(true)
            }
        }

        override fun onAppRunningChange() {
            scope.launch {
                refreshView(true)
            }
        }
    }

    /**
     * Both load phases refresh the view: onLoading shows the spinner while
     * AppUsageTracker.isRefreshing is set, and onLoaded shows the list.
     */
    private val appRunningLoaderListener = object : AppUsageTracker.UsageCallback {
        override fun onLoading() {
            scope.launch {
                refreshView(true)
            }

        }

        override fun onLoaded() {
            scope.launch {
                refreshView(true)
            }
        }

    }

    /**
     * This is the tracker's own list rather than a copy made here, so flags set on its items
     * outlive this activity; that is why onDestroy clears them.
     */
    val appList: List<AppInfo> by lazy { AppUsageTracker.recentApps }
    private val adapterListener = object : RunningAppAdapter.AppAdapterListener {
        // The adapter only reports the tap: the app's own flag is flipped here.
        override fun onAppSelected(app: AppInfo) {
            app.isCheckSelected = !app.isCheckSelected
            // This recomputes the select-all box, the boost button and the ticked count from every
            // flag.
            updateSelected()
        }
        override fun onAppClicked(app: AppInfo) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", app.packageName, null)
            intent.data = uri
            // The same code, 1256, is matched in onActivityResult to pick out the return from this
            // page.
            startActivityForResult(intent, 1256)
            selectedApp = app
            // When the service's force-stop flag is not set, a toast and guide are shown so the
            // user can stop the app by hand.
            if (!ForceAppRunningService.forceStopActive) {
                Toast.makeText(
                    this@ListAppRunningActivity,
                    R.string.find_and_close_force,
                    Toast.LENGTH_LONG
                ).show()
                // The guide floats over the settings page, where the user stops the app by hand.
                startActivity(Intent(this@ListAppRunningActivity, ActivityGuideForceClose::class.java))
            }
        }
    }

    /**
     * Lazy, so the first read of itemCount in refreshView builds it over appList even before it is
     * attached to the RecyclerView.
     */
    private val adapter by lazy { RunningAppAdapter(appList, adapterListener) }
    private val handler: Handler = Handler()
    /**
     * This is posted 500 ms after the accessibility guide opens, and onDestroy removes it so it
     * never runs after the screen is gone.
     */
    private val accessibilityGuideRunnable = Runnable {
        accessibilityDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_list_app_running, null, false)
        // This holds the ID being looked up, so when a lookup returns null the exception names
        // that view. For example, with no layout_ads it reports R.id.layout_ads.
        var missingId = R.id.cb_select_all
        binding = run bindViews@{
            val cbSelectAll = ViewUtils.findChildViewById(missingId, view) as CheckBox? ?: return@bindViews null
            missingId = R.id.layout_ads
            val layoutAds = ViewUtils.findChildViewById(missingId, view) as FrameLayout? ?: return@bindViews null
            missingId = R.id.noContent
            val noContent = ViewUtils.findChildViewById(missingId, view) as TextView? ?: return@bindViews null
            missingId = R.id.pr_loading
            val prLoading = ViewUtils.findChildViewById(missingId, view) as ProgressBar? ?: return@bindViews null
            missingId = R.id.rcv
            val rcv = ViewUtils.findChildViewById(missingId, view) as RecyclerView? ?: return@bindViews null
            missingId = R.id.toolbar
            val toolbar = ViewUtils.findChildViewById(missingId, view) as Toolbar? ?: return@bindViews null
            missingId = R.id.tv_boost
            val tvBoost = ViewUtils.findChildViewById(missingId, view) as TextView? ?: return@bindViews null
            missingId = R.id.tv_des
            val tvDes = ViewUtils.findChildViewById(missingId, view) as TextView? ?: return@bindViews null
            missingId = R.id.tv_num_app
            val tvNumApp = ViewUtils.findChildViewById(missingId, view) as TextView? ?: return@bindViews null
            missingId = R.id.tv_select_all
            // Only the presence of tv_select_all is checked; it takes no place in the binding.
            ViewUtils.findChildViewById(missingId, view) as TextView? ?: return@bindViews null
            ActivityListAppRunningBinding(
                view as RelativeLayout,
                cbSelectAll,
                layoutAds,
                noContent,
                prLoading,
                rcv,
                toolbar,
                tvBoost,
                tvDes,
                tvNumApp
            )
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(view)
        // This runs before the adapter is attached; with nothing loading and an empty list it
        // opens the result screen and finishes right away.
        refreshView(true)
        binding.rcv.layoutManager = LinearLayoutManager(this)
        binding.rcv.adapter = adapter
        setSupportActionBar(binding.toolbar)
        with(supportActionBar) {
            this?.setDisplayHomeAsUpEnabled(true)
            this?.title = getString(R.string.app_name)
            this?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        }

        AnalyticsLogger.logEvent(
            "start_list_app_running",
            "start_list_app_running",
            "start_list_app_running"
        )
        binding.tvDes.text = getString(R.string.app_activated_select)
        // Every flag is copied from the box off the UI thread. The boost state and row redraw are
        // then launched on scope, and updateSelected refreshes the count.
        binding.cbSelectAll.setOnClickListener {
            backgroundScope.launch {
                appList.forEach {
                    it.isCheckSelected = binding.cbSelectAll.isChecked
                }
                scope.launch {
                    binding.tvBoost.isEnabled = appList.any { it.isCheckSelected } && appList.isNotEmpty()
                    adapter.notifyDataSetChanged()
                }
                updateSelected()
            }
        }

        // This makes the first onResume tick every app.
        selectOnResume = true
        // Boost checks usage access and overlay, then accessibility, before the apps are queued.
        binding.tvBoost.setOnClickListener(ClickRouter(this, 3))

        // Each registration here is undone in onDestroy.
        QuickForceApplication.forceListeners.add(quickForceListener)
        PackageProvider.addListener(packageProviderListener)
        AppUsageTracker.addListener(appRunningProviderListener)
        // The remove before add keeps a single copy of this callback in the tracker's list.
        AppUsageTracker.callbacks.remove(appRunningLoaderListener)
        AppUsageTracker.callbacks.add(appRunningLoaderListener)
        AdManager.instance.showNative(this, "native_list_app", binding.layoutAds, NativeSize.Small)
        AdManager.instance.loadFull(this, "full")
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_app, menu)
        this.menu = menu
        // This runs again once the menu exists, so the view matches the current loading state.
        refreshView(true)
        return true
    }

    /**
     * This picks one of three states. While packages or usage are loading it shows the spinner
     * with a zero count and boost disabled. With rows it shows the list and recounts. With no rows
     * it shows the empty text and finishes the screen.
     */
    private fun refreshView(checkRefresh: Boolean) {
        if (PackageProvider.isLoading || AppUsageTracker.isRefreshing) {
            binding.prLoading.visibility = View.VISIBLE
            binding.noContent.visibility = View.GONE
            binding.rcv.visibility = View.GONE
            binding.cbSelectAll.isChecked = false
            binding.tvNumApp.text = "0"
            binding.tvBoost.isEnabled = false
            return
        }

        if (adapter.itemCount != 0) {
            binding.prLoading.visibility = View.GONE
            binding.noContent.visibility = View.GONE
            binding.rcv.visibility = View.VISIBLE
            updateSelected()
            adapter.notifyDataSetChanged()
        } else {
            binding.prLoading.visibility = View.GONE
            binding.noContent.visibility = View.VISIBLE
            binding.rcv.visibility = View.GONE
            binding.tvNumApp.text = "0"
            binding.cbSelectAll.isChecked = false
            binding.tvBoost.isEnabled = false
            // For example, an empty list with checkRefresh true clears both app sets and opens the
            // result screen before finish(); with false it only finishes.
            if (checkRefresh) {
                QuickForceApplication.instance.run {
                    selectedApps.clear()
                    forceApps.clear()
                }
                // The result screen's shared fields are set before it is started: function type 3
                // and zero bytes cleaned.
                ActivityResult.functionType = 3
                ActivityResult.cleanedBytes = 0L
                Intent(this, ActivityResult::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    startActivity(this)
                }
            }
            finish()
        }
    }

    /**
     * One pass finds the first unticked app. For example, with 3 apps and 2 ticked, select-all is
     * unchecked, boost is enabled and the count reads "2". With all 3 ticked, select-all is
     * checked and the count reads "3". An empty list has no unticked app, so select-all is
     * checked, boost is enabled and the count reads "0".
     */
    private fun updateSelected() {
        backgroundScope.launch {
            appList.firstOrNull { !it.isCheckSelected }?.also {
                scope.launch {
                    binding.cbSelectAll.isChecked = false
                    binding.tvBoost.isEnabled = appList.any { it.isCheckSelected }
                }
            } ?: run {
                scope.launch {
                    binding.cbSelectAll.isChecked = true
                    binding.tvBoost.isEnabled = true
                }
            }
            scope.launch {
                binding.tvNumApp.text = appList.filter { it.isCheckSelected }.size.toString()
            }
        }
    }

    /**
     * This runs for any request code, but only the return from the 1256 details page passes the
     * chosen app to AppUsageTracker.retainApps.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (1256 == requestCode && selectedApp != null)
            AppUsageTracker.recentApps.run {
                AppUsageTracker.retainApps(arrayListOf(selectedApp!!))
            }
        // A ChangeIntentEvent is posted after every result, whether or not an app was chosen.
        EventBus.getDefault().post(ChangeIntentEvent())
        // Ticked apps are queued only when accessibility is on. The pending list is cleared first
        // so an earlier batch does not mix in, and the service is then started with
        // ACT_FORCE_STOP.
        if (AccessHelper.isAccessibilityEnabled(this)) {
            appList.filter { it.isCheckSelected }.let {
                ForceAppRunningService.pendingApps.apply {
                    clear()
                    addAll(it)
                }
            }
            Intent(this, ForceAppRunningService::class.java).also {
                it.action = "ACT_FORCE_STOP"
                startService(it)
            }
        }
    }

    /**
     * super finishes this screen; then a full ad shows if HomeActivity is running, otherwise
     * HomeActivity is started.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (HomeActivity.isRunning) {
            AdManager.instance.showFull(this, "full")
        } else
            startActivity(Intent(this, HomeActivity::class.java))
    }

    override fun onDestroy() {
        super.onDestroy()
        selectOnResume = false
        // Flags live on the tracker's shared AppInfo objects, so they are reset here, or the next
        // screen would start with old ticks.
        CoroutineScope(Dispatchers.IO).launch {
            appList.forEach { it.isCheckSelected = false }
        }
        handler.removeCallbacks(accessibilityGuideRunnable)
        PackageProvider.removeListener(packageProviderListener)
        QuickForceApplication.forceListeners.remove(quickForceListener)
        AppUsageTracker.listeners.remove(appRunningProviderListener)
        AppUsageTracker.callbacks.remove(appRunningLoaderListener)
    }

    /**
     * Up behaves like Back, including the ad or home step, and the white-list item opens
     * WhiteListActivity.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                this.onBackPressed()
                return true
            }

            R.id.action_white_list -> {
                startActivity(Intent(this, WhiteListActivity::class.java))
                return true
            }

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume every app is ticked off the UI thread, then the view and counts are
        // refreshed on scope.
        if (selectOnResume) {
            selectOnResume = false
            backgroundScope.launch {
                appList.forEach {
                    it.isCheckSelected = true
                }
                scope.launch {
                    refreshView(true)
                    updateSelected()
                }
            }
        } else {
            refreshView(true)
        }
    }

    /**
     * This handles the accessibility guide buttons. OK opens the system accessibility settings
     * with the guide screen over them, then dismisses the dialog after 500 ms through the
     * activity's handler. Cancel only logs an event.
     */
    internal class AccessibilityGuideListener(private val activity: ListAppRunningActivity) :
        OverlayDialog.DialogActionClickListener {
        override fun onGuideOk() {
            AnalyticsLogger.logEvent(
                "accessibility_oke_button",
                "accessibility_oke_button",
                "accessibility_oke_button"
            )
            // The guide opens over the accessibility settings, where the service is turned on.
            activity.startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
            activity.startActivity(Intent(activity, ActivityGuideAccessibility::class.java))
            activity.handler.postDelayed(activity.accessibilityGuideRunnable, 500L)
        }

        override fun onCancel() {
            AnalyticsLogger.logEvent(
                "accessibility_cancel_button",
                "accessibility_cancel_button",
                "accessibility_cancel_button"
            )
        }
    }

    internal class AccessibilityEmptyListener :
        PermissionDialog.DialogActionClickListener {

    }
}
