/*
 * Lists the installed apps that request at least one permission in a RecyclerView, and keeps that
 * list current as the package provider reports loading, removed apps and new apps.
 * getPermissionApps builds a new filtered list from PackageProvider.pendingPackages on each call,
 * and each refresh path gives that list to the adapter before notifying it. onCreate builds the
 * binding, registers the listener and then calls updateViewVisibility once, so the first screen
 * matches the provider's state at that moment. onDestroy removes the listener again.
 */
package com.elletor.quickforce.apppermissionmodule.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmanagermodule.utils.WrapContentLinearLayoutManager
import com.elletor.quickforce.model.AppInfo
import com.soldetec.libads.AdManager

import adapters.PermissionAdapter
import base.BaseActivity
import databinding.ActivityAppPermissionBinding
import decoration.ItemSpacingDecoration
import kotlinx.coroutines.launch
import app.applist.PackageProvider
import app.util2.MiscUtils

class AppPermissionActivity : BaseActivity() {
    companion object {
        const val ZERO = 0

        // Apps that request at least one permission
        fun getPermissionApps(): ArrayList<AppInfo> {
            // Each call returns a new ArrayList. For example, three pending apps, one of them with
            // an empty permission list, give a two-item result.
            val apps = PackageProvider.pendingPackages
            val userApp = ArrayList<AppInfo>()
            apps.forEach { app ->
                if (app.listPermission.isNotEmpty()) {
                    userApp.add(app)
                }
            }
            return userApp
        }
    }

    lateinit var binding: ActivityAppPermissionBinding
    /**
     * First read in onCreate, when it is attached to the RecyclerView, so it starts from the list
     * present at that point.
     */
    val adapter by lazy {
        PermissionAdapter(
            this@AppPermissionActivity,
            getPermissionApps()
        )
    }

    /**
     * Each callback that touches the adapter or views posts that work to mainScope.
     */
    private val packageProviderListener = object : PackageProvider.PackageListener {
        override fun onLoading() {
            mainScope.launch {
                updateViewVisibility()
            }
        }

        override fun onAppInfoUpdated(appInfo: AppInfo) {

        }

        override fun onAppRemove(packageName: String) {
            mainScope.launch {
                // A removal triggers a full refresh because the removed app's old position is not
                // looked up.
                adapter.apps = getPermissionApps()
                adapter.notifyDataSetChanged()
            }
        }

        override fun onPackageLoaded() {
            mainScope.launch {
                updateViewVisibility()
            }
        }

        override fun onNewApp(packageName: String) {
            // The index is looked up in a new filtered copy on ioScope; the adapter takes that copy
            // and is notified on mainScope. indexOfFirst gives -1 when the package is not found.
            ioScope.launch {
                val apps = getPermissionApps()
                val position =
                    apps.indexOfFirst { it.packageName == packageName }
                mainScope.launch {
                    adapter.apps = apps
                    if (position >= 0) adapter.notifyItemInserted(position)
                    else adapter.notifyDataSetChanged()
                }
            }

        }

        override fun onWhiteListAdded(appInfo: AppInfo) {}
    }

    // Shows the progress bar, the empty text or the list depending on the load state
    fun updateViewVisibility() {
        // Both onLoading and onPackageLoaded end here, so this flag switches the screen between
        // the progress, empty and list states.
        if (PackageProvider.isLoading) {
            binding.prLoading.visibility = View.VISIBLE
            binding.rcv.visibility = View.GONE
            binding.noContent.visibility = View.GONE
        } else {
            // The adapter holds a filtered copy, taken again once loading has finished.
            adapter.apps = getPermissionApps()
            // This reads the list assigned just above. If no app requests a permission, the
            // progress bar and list are hidden and only noContent shows.
            if (adapter.itemCount == ZERO) {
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
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is inflated with no parent and used directly as the content view, so its root
        // must be a RelativeLayout or the cast below throws ClassCastException.
        val view = layoutInflater.inflate(R.layout.activity_app_permission, null, false)

        // Every child view is required; a missing one fails like a generated view binding
        fun missingView(id: Int) = NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(id)
        )

        // Each lookup searches the whole inflated tree. A view of the wrong type throws
        // ClassCastException at the cast, and a null result throws the missingView error.
        val layoutAds = MiscUtils.findViewByIdRecursive(R.id.layout_ads, view) as FrameLayout?
            ?: throw missingView(R.id.layout_ads)
        val noContent = MiscUtils.findViewByIdRecursive(R.id.noContent, view) as TextView?
            ?: throw missingView(R.id.noContent)
        val prLoading = MiscUtils.findViewByIdRecursive(R.id.pr_loading, view) as ProgressBar?
            ?: throw missingView(R.id.pr_loading)
        val rcv = MiscUtils.findViewByIdRecursive(R.id.rcv, view) as RecyclerView?
            ?: throw missingView(R.id.rcv)
        val toolbar = MiscUtils.findViewByIdRecursive(R.id.toolbar, view) as Toolbar?
            ?: throw missingView(R.id.toolbar)
        val root = view as RelativeLayout
        // binding is assigned here, before anything that reads it. updateViewVisibility and the
        // listener callbacks both use it, so neither may run earlier.
        binding = ActivityAppPermissionBinding(root, layoutAds, noContent, prLoading, rcv, toolbar)
        setContentView(root)


        val mLayoutManager = WrapContentLinearLayoutManager(this)
        binding.rcv.layoutManager = mLayoutManager
        val itemDecoration = ItemSpacingDecoration(this)
        binding.rcv.addItemDecoration(itemDecoration)
        binding.rcv.adapter = adapter
        setSupportActionBar(this.binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar?.setTitle(this.getString(R.string.sensitive_permissions))
        this.binding.toolbar.setTitleTextColor(getColor(R.color.black))

        // The listener is registered before the first updateViewVisibility call, so a load that
        // finishes afterwards still refreshes the screen.
        PackageProvider.addListener(packageProviderListener)
        updateViewVisibility()

        // The chosen app goes through a static field on AppSensitiveDetailsActivity rather than
        // the Intent, so the field must be set before startActivity.
        adapter.listener = ArrowClickListener { app ->
            AppSensitiveDetailsActivity.appSensitive = app
            val intent = Intent(this@AppPermissionActivity, AppSensitiveDetailsActivity::class.java)
            startActivity(intent)
        }

        (AdManager.getInstance()).loadInterstitial(this@AppPermissionActivity, "full")
        (AdManager.getInstance()).loadBanner(
            this@AppPermissionActivity,
            "banner_bigfile",
            binding.layoutAds
        )
    }

    override fun onBackPressed() {
        // The interstitial is requested only after the default back handling has run.
        super.onBackPressed()
        (AdManager.getInstance()).showInterstitial(
            this@AppPermissionActivity, "full"
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Redraws every row when any started activity returns, whatever the request code or
        // result.
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar's up arrow goes through onBackPressed, so it also requests the
            // interstitial.
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener stops provider callbacks from reaching the adapter and binding
        // once the activity is destroyed.
        PackageProvider.removeListener(packageProviderListener)
    }

}
