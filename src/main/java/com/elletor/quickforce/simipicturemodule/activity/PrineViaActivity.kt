/*
 * Shows groups of similar pictures found by a background scan, lets the user select them, and
 * keeps a running count and byte total of the selection. onCreate inflates the layout, builds the
 * binding and points the list at an adapter over the shared similarGroups list. It then either
 * starts the scan through showResults or asks for storage access; access results come back through
 * onPermissionsGranted, onPermissionsDenied or onActivityResult. A scan listener appends groups to
 * similarGroups under a lock and switches between the list and the empty state. updateSelection
 * recomputes the count and total on a background coroutine and posts view changes to the main
 * scope.
 */
package com.elletor.quickforce.simipicturemodule.activity

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import app.clicks2.ClickRouter
import com.google.android.material.appbar.AppBarLayout
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.soldetec.libads.AdManager
import app.applist.AccessHelper
import databinding.SimiPictureBinding
import format.Formatter
import kotlinx.coroutines.launch
import app.model.ImageItem
import app.model.SimilarGroup
import permission.PermissionHelper
import app.cleanup.ProgressListener
import app.cleanup.CleanTaskManager
import app.cleanup.PrineViaScanTask as ScanResultHandler
import app.similar.SimilarPicTask
import similar.SpacingItemDecoration
import task.TaskConfig
import task.TaskRunnable
import app.prinevia.adapter.PrineViaAdapter
import views.ViewUtils as ViewFinder
import java.io.File
import java.util.concurrent.Executors

/**
 * Implementing PermissionResultListener lets PermissionHelper.handleResult, called from
 * onRequestPermissionsResult, route outcomes back into onPermissionsGranted or
 * onPermissionsDenied.
 */
class PrineViaActivity : BaseActivity(), PermissionHelper.PermissionResultListener {

    lateinit var binding: SimiPictureBinding
    /**
     * Sum in bytes of every checked image in the selected groups. Each updateSelection run resets
     * and rebuilds it on a background coroutine, and the main scope reads it afterwards.
     */
    var totalSize = 0L

    /**
     * The adapter holds this same list instance, so groups added here appear after
     * notifyDataSetChanged. Writers and readers lock on the list itself.
     */
    val similarGroups = ArrayList<SimilarGroup>()

    val adapter by lazy { PrineViaAdapter(this, similarGroups) }
    private val executor by lazy { Executors.newSingleThreadScheduledExecutor() }
    /**
     * Built only on first access, around a PrineViaCallback that is bound to this activity.
     */
    private val similarPicTask by lazy {
        val callback = PrineViaCallback(this)
        SimilarPicTask(callback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root's layout params are applied by setContentView.
        val view = layoutInflater.inflate(R.layout.activity_simi_picture, null, false)

        // Looks up a child of the inflated layout and fails when a required view is missing.
        fun <T : View> requireView(id: Int): T {
            val found: View? = ViewFinder.findChildViewById(id, view)
            @Suppress("UNCHECKED_CAST")
            return found as T?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(id)
                )
        }

        val bannerAds = requireView<FrameLayout>(R.id.banner_ads)
        // Views that are not kept in the binding are still looked up, so a layout without them
        // fails here with the resource name in the message.
        requireView<AppBarLayout>(R.id.container_top)
        requireView<RelativeLayout>(R.id.keep_the_best_layout)
        val noContent = requireView<TextView>(R.id.noContent)
        val progressLoading = requireView<ProgressBar>(R.id.pr_loading)
        val selectedCountTv = requireView<TextView>(R.id.selectedCountTv)
        val selectedTipTv = requireView<TextView>(R.id.selectedTip_tv)
        val simiRv = requireView<RecyclerView>(R.id.simi_rv)
        requireView<SwitchCompat>(R.id.switchcompat_keep_the_best)
        val toolbar = requireView<Toolbar>(R.id.toolbar)
        requireView<TextView>(R.id.tv_hd)
        val actionTv = requireView<TextView>(R.id.tv_simi_picture_action)
        // The inflated root must be a ConstraintLayout, or this cast throws.
        val root = view as ConstraintLayout
        binding = SimiPictureBinding(
            root,
            bannerAds,
            noContent,
            progressLoading,
            selectedCountTv,
            selectedTipTv,
            simiRv,
            toolbar,
            actionTv
        )
        setContentView(root)

        with(binding.simiRv) {
            val linearManager = LinearLayoutManager(context)
            binding.simiRv.layoutManager = linearManager
            // Converts 15dp to pixels for the current density; at density 3.0 that is 45f, and
            // toInt truncates any fraction.
            val spacing = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                15f,
                this@PrineViaActivity.resources.displayMetrics
            )
            val decoration = SpacingItemDecoration(spacing.toInt())
            binding.simiRv.addItemDecoration(decoration)
            binding.simiRv.adapter = this@PrineViaActivity.adapter
        }

        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
        supportActionBar?.title = getString(R.string.toolkit_duplicate_photos)
        window.statusBarColor = ContextCompat.getColor(this, R.color.color_0291fe)
        // Every selection change in the adapter recomputes the count, the byte total and the
        // action button state.
        adapter.listener = object : PrineViaAdapter.SelectionListener {
            override fun onSelectionChanged() {
                updateSelection()
            }
        }

        binding.actionTv.setOnClickListener(ClickRouter(this, 9))

        // The request uses code 1245, the same code onActivityResult checks before re-evaluating
        // access.
        if (AccessHelper.isGranted(this)) {
            showResults()
        } else {
            AccessHelper.request(this, 1245)
        }
        // Runs once at startup, while the list is still empty. This sets the count to 0 and
        // disables the action button.
        updateSelection()

        // Preloads the full-screen ad so that onBackPressed can show it.
        AdManager.getInstance().preloadFullScreen(this, "full")
        AdManager.getInstance().showBanner(this, "banner_simi_picture", binding.bannerAds)

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.handleResult(requestCode, permissions, grantResults, this)
    }

    /**
     * The granted perms list is ignored and access is checked again. On Android R and later that
     * means all-files access; on older versions both read and write storage permissions must be
     * held.
     */
    override fun onPermissionsGranted(requestCode: Int, perms: ArrayList<String>?) {
        val granted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Environment.isExternalStorageManager()
        } else {
            PermissionHelper.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (granted) {
            showResults()
        } else {
            showEmpty()
        }
    }

    override fun onPermissionsDenied(perms: List<String>) {
        showEmpty()
    }

    fun showResults() {
        // Shows only the progress bar until the listener reports a result.
        binding.progressLoading.visibility = View.VISIBLE
        binding.noContent.visibility = View.GONE
        binding.actionTv.visibility = View.GONE
        binding.simiRv.visibility = View.GONE

        val manager = QuickForceApplication.getPackageMonitor()
        val listener = object : ProgressListener {
            override fun start() {
                // An empty result falls back to the no-content view. Otherwise the list and the
                // action button are shown and the selection summary is refreshed.
                if (similarGroups.isEmpty()) {
                    showEmpty()
                } else {
                    binding.progressLoading.visibility = View.GONE
                    binding.noContent.visibility = View.GONE
                    binding.actionTv.visibility = View.VISIBLE
                    binding.simiRv.visibility = View.VISIBLE

                    adapter.notifyDataSetChanged()
                    updateSelection()
                }
            }

            override fun onUpdate(value: SimilarGroup?) {
                value?.let {
                    // Null groups are skipped. The lock matters because adds come from the scan
                    // thread while updateSelection filters the same list on a background
                    // coroutine.
                    synchronized(similarGroups) { similarGroups.add(it) }
                }
            }

            override fun finish() {
                showEmpty()
            }
        }

        // Starts the similar picture scan on its own thread; without a scanner the listener finishes at once.
        val scanner = manager.updateChecker
        if (scanner != null) {
            // Assumes the monitor's updateChecker is a CleanTaskManager, and fails with a
            // ClassCastException otherwise.
            val session = scanner as CleanTaskManager
            session.timeoutMillis = 30000
            // When the storage check fails, no thread starts and no listener callback runs, so the
            // progress bar stays visible.
            if (AccessHelper.hasStoragePermission(CleanTaskManager.appContext)) {
                val config = TaskConfig(CleanTaskManager.appContext, session.region)
                // ScanResultHandler links the session to the listener, which receives the scan's
                // callbacks.
                config.callback = ScanResultHandler(session, listener)
                Thread(TaskRunnable(config)).start()
            }
        } else {
            listener.finish()
        }
    }

    fun showEmpty() {
        binding.progressLoading.visibility = View.GONE
        binding.noContent.visibility = View.VISIBLE
        binding.actionTv.visibility = View.GONE
        binding.simiRv.visibility = View.GONE

    }

    /**
     * Deletes depth-first, emptying each subdirectory before deleting it, since File.delete does
     * not remove a non-empty directory. A null listFiles result is treated as an empty directory.
     * The Boolean results of delete are ignored.
     */
    fun deleteFiles(dir: File) {
        if (dir.isDirectory) {
            for (child in dir.listFiles() ?: emptyArray()) {
                if (child.isDirectory) {
                    deleteFiles(child)
                }
                child.delete()
            }
        } else {
            dir.delete()
        }
    }

    fun updateSelection() {
        // Filtering and file sizing run on backgroundScope, and every view change is posted to
        // mainScope.
        backgroundScope.launch {
            // Takes a snapshot under the same lock as onUpdate, so the loops below never iterate
            // the list while the scan is adding to it.
            val selectedGroups = synchronized(similarGroups) { similarGroups.filter { it.selected } }
            if (selectedGroups.isEmpty()) {
                mainScope.launch {
                    binding.actionTv.isEnabled = false
                }
            }

            mainScope.launch {
                binding.selectedCountTv.text = selectedGroups.size.toString()
            }

            // Example: two checked images of 1,000,000 and 500,000 bytes give a total of 1,500,000
            // and enable the action. File.length returns 0 for a missing path, so missing files
            // add nothing.
            totalSize = 0L
            for (picSimilarInfo in selectedGroups) {
                picSimilarInfo.getmList().filter { it.checked }.forEach { item: ImageItem ->
                    totalSize += File(item.path).length()
                }
            }

            mainScope.launch {
                // This can still be false when groups are selected, if none of their images is
                // checked or all of their files are empty or missing.
                binding.actionTv.isEnabled = totalSize > 0

                // Zero or one selected group uses the singular unit string; two or more use the
                // plural.
                if (selectedGroups.size <= 1) {
                    val file = getString(R.string.file_unit)
                    val content = Formatter.format(file)
                    binding.selectedTipTv.text = "$content "
                } else {
                    val files = getString(R.string.files_unit)
                    val content = Formatter.format(files)
                    binding.selectedTipTv.text = "$content "
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // If access is still missing, it is requested again and the empty state is shown in the
        // meantime.
        if (requestCode == 1245) {
            if (AccessHelper.isGranted(this)) {
                showResults()
            } else {
                AccessHelper.request(this, 1245)
                showEmpty()
            }
        }
    }

    /**
     * The full-screen ad is requested after the default back handling has run.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        AdManager.getInstance().showFullScreen(this, "full")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow acts like the back key, including the ad.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
