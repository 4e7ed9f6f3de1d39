/*
 * Lists the apps held in PackageProvider.pendingPackages in a RecyclerView, lets the user select
 * one, and enables the uninstall button from the selected app's isListAppSelect flag. The activity
 * registers packageListener with PackageProvider in onCreate and removes it in onDestroy. The
 * listener's callbacks switch to mainScope before they touch views. A row click updates
 * selectedApp, searches for the previous row on ioScope, and redraws it on mainScope.
 * UninstallListener sends ACTION_DELETE for the chosen package, and onActivityResult then redraws
 * the whole list.
 */
package com.elletor.quickforce.appmanagermodule.activity

import app.selection.AppListAdapter
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import base.BaseActivity
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmanagermodule.utils.WrapContentLinearLayoutManager
import com.elletor.quickforce.model.AppInfo
import com.soldetec.libads.AdManager
import databinding.ActivityAppManagerBinding
import decoration.ItemSpacingDecoration
import ui.dialog.ConfirmDialog
import kotlinx.coroutines.launch
import app.applist.PackageProvider
import app.ui.clicks.ClickRouter

class AppManagerActivity : BaseActivity() {
    companion object {
        const val defaultCode = 0
    }

    @JvmField
    var selectedApp: AppInfo? = null
    /**
     * The new app's isListAppSelect flag is not set here, so the button state depends on whatever
     * value that flag already has.
     */
    val itemListener = object : AppListAdapter.OnItemClickListener {
        override fun onItemClick(appInfo: AppInfo) {
            // Re-clicking the current selection only re-syncs the button; the previous-row redraw
            // is skipped.
            if (appInfo.packageName == selectedApp?.packageName) {
                binding.tvUninstall.isEnabled = selectedApp?.isListAppSelect == true
                return
            }
            val previousApp = selectedApp
            // Clearing the flag before the redraw below makes the old row render as unselected.
            previousApp?.isListAppSelect = false
            selectedApp = appInfo
            ioScope.launch {
                // Position of the previously selected app, so its row can be redrawn unselected
                val index =
                    apps.indexOfFirst { it.packageName == previousApp?.packageName }
                // indexOfFirst returns -1 when there was no previous app or it is no longer in the
                // list, and then no row is redrawn.
                if (index > -1) {
                    mainScope.launch {
                        adapter.notifyItemChanged(index)
                    }
                }
                // selectedApp was reassigned on the main thread; the search above keys on the
                // previous app's package name.
                mainScope.launch {
                    binding.tvUninstall.isEnabled = selectedApp?.isListAppSelect == true
                }
            }
        }
    }
    val packageListener = object : PackageProvider.PackageListener {

        override fun onLoading() {
            mainScope.launch {
                updateViewState()
            }
        }

        override fun onPackageLoaded() {
            mainScope.launch {
                updateViewState()
            }
        }

        override fun onWhiteListAdded(appInfo: AppInfo) {

        }

        // Example: if "a.b" is selected and "a.b" is removed, selectedApp becomes null, so the
        // button is disabled.
        override fun onAppRemove(packageName: String) {
            mainScope.launch {
                adapter.notifyDataSetChanged()
                if (selectedApp?.packageName == packageName) {
                    selectedApp = null
                }
                binding.tvUninstall.isEnabled = selectedApp?.isListAppSelect == true
            }
        }

        override fun onNewApp(packageName: String) {
            ioScope.launch {
                val index =
                    PackageProvider.pendingPackages.indexOfFirst { it.packageName == packageName }
                mainScope.launch {
                    adapter.notifyItemInserted(index)
                }
            }
        }

        override fun onAppInfoUpdated(appInfo: AppInfo) {

        }

    }

    // Shows the spinner while packages load, the empty text when there are none, else the list
    private fun updateViewState() {
        // Loading is checked first, so the spinner shows even if the adapter already holds items.
        if (PackageProvider.isLoading) {
            binding.prLoading.visibility = View.VISIBLE
            binding.rcv.visibility = View.GONE
            binding.noContent.visibility = View.GONE
        } else {
            if (adapter.itemCount == 0) {
                binding.prLoading.visibility = View.GONE
                binding.rcv.visibility = View.GONE
                binding.noContent.visibility = View.VISIBLE
            } else {
                binding.prLoading.visibility = View.GONE
                binding.rcv.visibility = View.VISIBLE
                binding.noContent.visibility = View.GONE
                adapter.notifyDataSetChanged()
            }
        }
        // The button is recomputed after every branch, so it tracks the selection whichever view
        // is shown.
        binding.tvUninstall.isEnabled = selectedApp?.isListAppSelect == true
    }

    /**
     * Confirm callback for one app: it builds a "package:<name>" URI, and the system's answer
     * comes back through the activity's onActivityResult.
     */
    class UninstallListener(
        private val activity: AppManagerActivity,
        private val info: AppInfo
    ) : ConfirmDialog.ConfirmCallback {

        override fun onConfirm() {
            val packageURI = Uri.parse("package:" + info.packageName)
            val uninstallIntent = Intent(Intent.ACTION_DELETE).apply {
                data = packageURI
            }
            activity.startActivityForResult(uninstallIntent, 1245)
        }
    }

    /**
     * Lazy, so the list is first read when onCreate attaches the adapter; the adapter and this
     * property share that list.
     */
    private val apps by lazy {
        PackageProvider.pendingPackages
    }
    private val adapter: AppListAdapter by lazy {
        AppListAdapter(apps, itemListener)
    }

    lateinit var binding: ActivityAppManagerBinding

    /**
     * Every request and result code triggers a full redraw, so rows reflect the list after an
     * uninstall or cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppManagerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val layoutManager = WrapContentLinearLayoutManager(this)
        binding.rcv.layoutManager = layoutManager
        val itemDecoration = ItemSpacingDecoration(this)
        binding.rcv.addItemDecoration(itemDecoration)
        binding.rcv.adapter = adapter
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar?.title = getString(R.string.app_manager)

        binding.toolbar.setTitleTextColor(getColor(R.color.black))
        // Registered after the adapter is attached, so early callbacks find it ready; onDestroy
        // unregisters it so the provider stops calling this activity.
        PackageProvider.addListener(packageListener)

        // The initial call covers the case where loading finished before the listener was
        // registered.
        updateViewState()

        // Uninstall asks through ConfirmDialog, then hands the selected package to the system.
        binding.tvUninstall.setOnClickListener(ClickRouter(this, 0))

        AdManager.getInstance().loadAd(this, "full")
        AdManager.getInstance().showBanner(
            this,
            "banner_bigfile", binding.layoutAds
        )
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // The full-screen ad is requested after super handles the back press.
        AdManager.getInstance().showAd(this, "full")
    }

    override fun onDestroy() {
        super.onDestroy()
        PackageProvider.removeListener(packageListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow goes through onBackPressed, so it also triggers the ad.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
