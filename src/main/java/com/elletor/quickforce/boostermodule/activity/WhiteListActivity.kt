/*
 * Shows the provider's pending packages in a list where each tap toggles an app's white-list flag,
 * stores the choice in a comma-separated preference string and tells PackageProvider about the
 * change. onCreate binds the views by hand, attaches the adapter and registers a PackageProvider
 * listener, which onDestroy removes again. The listener's index lookups run on backgroundScope,
 * and its view updates are posted to mainScope. updateVisibility chooses between the loading
 * spinner, the list and the empty message.
 */
package com.elletor.quickforce.boostermodule.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppUsageTracker
import app.applist.PackageProvider
import app.applist.PreferenceStore
import base.BaseActivity
import androidx.core.content.ContextCompat as ContextColors
import databinding.WhiteListBinding
import app.ui2.WhiteListAdapter
import views.ViewUtils as ViewFinder
import com.phone.manager.clean.security.R
import com.elletor.quickforce.model.AppInfo
import com.soldetec.libads.AdManager
import com.soldetec.libads.enums.NativeSize
import kotlinx.coroutines.launch

class WhiteListActivity : BaseActivity() {
    lateinit var binding: WhiteListBinding

    /**
     * Lazy, so the list is read on first use and that reference is kept; the adapter is built on
     * this same value.
     */
    private val apps by lazy { PackageProvider.pendingPackages }

    private val listener =
        object : WhiteListAdapter.WhiteListListener {
            override fun onAppClick(info: AppInfo?) {
                info ?: return
                // The tap stands for the new state: the adapter leaves the flag to this listener.
                info.isWhiteList = !info.isWhiteList
                // The list is redrawn before anything is stored, so the new state shows at once
                // while persistence runs on backgroundScope.
                adapter.notifyDataSetChanged()
                backgroundScope.launch {
                    // White-listed package names are stored as one comma-separated string
                    if (info.isWhiteList) {
                        // The flag is set on the provider's own entry, matched by package name. If
                        // the package is no longer pending, nothing is stored, though the tapped
                        // item stays toggled.
                        PackageProvider.pendingPackages.find { it.packageName == info.packageName }?.let {
                            it.isWhiteList = true
                            // Example: a stored empty string plus com.a becomes ",com.a", and
                            // adding com.b gives ",com.a,com.b". A second add of the same package
                            // appends it again.
                            PreferenceStore.putString(
                                "tag_white_list",
                                PreferenceStore.getString("tag_white_list", "") + "," + it.packageName
                            )
                            // The running-apps list leaves white-listed apps out.
                            AppUsageTracker.retainApps(listOf(it))
                            // The provider is notified on its own ioScope, separately from the
                            // preference write above.
                            PackageProvider.ioScope.launch { PackageProvider.notifyWhiteListAdded(it) }
                        }
                    } else {
                        PackageProvider.pendingPackages.find { it.packageName == info.packageName }?.let {
                            it.isWhiteList = false
                            // Splitting ",a,b" gives ["", "a", "b"]; removeAll drops the empty entries
                            // and every copy of the package, including duplicates left by repeated adds.
                            val pkgList = PreferenceStore.getString("tag_white_list", "").split(",").toMutableList()
                            pkgList.removeAll { pkg -> pkg == it.packageName || pkg.isEmpty() }
                            // Example: removing com.a from ",com.a,com.b" splits to ["", "com.a",
                            // "com.b"], keeps ["com.b"] and writes ",com.b". If every entry is
                            // removed, an empty string is stored.
                            var newWhiteList = ""
                            // Each kept entry is written back with a
                            // leading comma.
                            pkgList.forEach { pkg -> newWhiteList += ",$pkg" }
                            PreferenceStore.putString(
                                "tag_white_list", newWhiteList
                            )
                            PackageProvider.ioScope.launch { PackageProvider.notifyWhiteListRemoved(it) }
                        }
                    }
                }
            }
        }

    val adapter: WhiteListAdapter by lazy {
        WhiteListAdapter(apps, listener)
    }

    /**
     * Reacts to PackageProvider events for as long as it is registered, from onCreate to
     * onDestroy.
     */
    private val packageProviderListener = object : PackageProvider.PackageListener {
        override fun onAppInfoUpdated(appInfo: AppInfo) {

        }

        // Loading start and end both go through updateVisibility, which reads
        // PackageProvider.isLoading for the current state.
        override fun onPackageLoaded() {
            mainScope.launch {
                updateVisibility()
            }
        }

        override fun onLoading() {
            mainScope.launch {
                updateVisibility()
            }
        }

        override fun onNewApp(packageName: String) {
            backgroundScope.launch {
                // The position is looked up in pendingPackages, the list the adapter shows through
                // apps.
                val index = PackageProvider.pendingPackages.indexOfFirst { it.packageName == packageName }
                mainScope.launch {
                    adapter.notifyItemInserted(index)
                }
            }
        }

        override fun onAppRemove(packageName: String) {
            backgroundScope.launch {
                // Nothing is posted when the package is not in the list.
                val index = apps.indexOfFirst { it.packageName == packageName }
                if (index > -1) {
                    mainScope.launch {
                        adapter.notifyItemRemoved(index)
                    }
                }
            }
        }

        override fun onWhiteListAdded(appInfo: AppInfo) {

        }
    }

    /**
     * Exactly one of spinner, list and empty text is visible. If the provider is still loading,
     * the spinner shows. Otherwise an adapter with 0 items shows noContent, and any other count
     * shows the list.
     */
    fun updateVisibility() {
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
                // The whole list is refreshed, since entries may have arrived while loading
                // without item-level notices.
                adapter.notifyDataSetChanged()
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflate = layoutInflater.inflate(R.layout.activity_white_list, null, false)
        // Bind the views one by one; the first missing one is reported
        var missingId = R.id.layout_ads
        val layoutAds = ViewFinder.findChildViewById(R.id.layout_ads, inflate) as FrameLayout?
        if (layoutAds != null) {
            missingId = R.id.noContent
            val noContent = ViewFinder.findChildViewById(R.id.noContent, inflate) as TextView?
            if (noContent != null) {
                missingId = R.id.pr_loading
                val prLoading = ViewFinder.findChildViewById(R.id.pr_loading, inflate) as ProgressBar?
                if (prLoading != null) {
                    missingId = R.id.rcv
                    val rcv = ViewFinder.findChildViewById(R.id.rcv, inflate) as RecyclerView?
                    if (rcv != null) {
                        missingId = R.id.toolbar
                        val toolbar = ViewFinder.findChildViewById(R.id.toolbar, inflate) as Toolbar?
                        if (toolbar != null) {
                            // The inflated root is assumed to be a ConstraintLayout; any other
                            // root type fails this cast.
                            val root = inflate as ConstraintLayout
                            binding = WhiteListBinding(root, layoutAds, noContent, prLoading, rcv, toolbar)
                            setContentView(root)
                            val manager = LinearLayoutManager(this)
                            binding.rcv.layoutManager = manager
                            binding.rcv.adapter = adapter
                            setSupportActionBar(binding.toolbar)
                            supportActionBar?.setDisplayHomeAsUpEnabled(true)
                            supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
                            supportActionBar?.title = getString(R.string.white_list)
                            // Registered only after binding is assigned, because the callbacks
                            // read binding through updateVisibility.
                            PackageProvider.addListener(packageProviderListener)
                            // Sets the first state here, since the provider may already have
                            // finished or started loading before registration.
                            updateVisibility()
                            window.setStatusBarColor(
                                ContextColors.getColor(
                                    this,
                                    R.color.color_eff2f5
                                )
                            )
                            // Loads the native ad for this screen into the layout_ads container.
                            AdManager.getInstance().showNative(
                                this,
                                "native_white_list",
                                binding.layoutAds,
                                NativeSize.Big
                            )
                            return
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null; the success path returns
        // before this line.
        throw NullPointerException("Missing required view with ID: " + inflate.resources.getResourceName(missingId))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with addListener in onCreate, so the provider stops calling into this destroyed
        // activity.
        PackageProvider.removeListener(packageProviderListener)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow acts as the back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
