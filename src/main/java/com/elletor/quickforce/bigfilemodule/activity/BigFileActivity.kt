/*
 * Shows the large files found on external storage and lets the user filter, sort and select them,
 * with a delete button labelled with the total size selected. onCreate builds the view binding,
 * attaches the adapter to the shared visibleItems list, and then either starts a scan or asks for
 * storage access with request code 1245. scanFiles clears allFiles and runs the scan on a new
 * thread; its callback adds each found file to allFiles and, when the scan ends, calls
 * refreshFileList to rebuild visibleItems. updateDeleteButton sums the selected sizes on
 * backgroundScope and writes the button label on mainScope. onActivityResult checks access on
 * return and may first open document-tree pickers (request code 250), with the rescan following
 * through the non-1245 branch.
 */
package com.elletor.quickforce.bigfilemodule.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageManager
import android.provider.DocumentsContract
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.adapter.BigFileAdapter
import base.BaseActivity
import app.bigfile.scan.BigFileScanTask
import bigfile.BigFileSorter
import app.format.FileSizeFormatter
import app.bigfile.scan.ItemDividerDecoration as ItemDecoration
import views.ViewUtils as ViewLookup
import app.clicks.ClickDispatcher
import app.animation2.DialogClickListener
import app.parcel.BigFile
import app.parcel.ParcelData
import app.applist.PackageProvider
import app.applist.AccessHelper
import permission.PermissionHelper
import app.sortdialog.SortBottomSheet
import databinding.ActivityBigFileBinding
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.bigfilemodule.utils.WrapContentLinearLayoutManager
import com.elletor.quickforce.model.AppInfo
import com.soldetec.libads.AdManager
import java.io.File
import java.util.concurrent.Executors
import kotlinx.coroutines.launch
import app.cleanup.CleanTaskManager
import app.cleanup.BigFileScanTask as CleanScanListener
import app.cleanup.ScanCallback
import app.cleanup.ScanSessionBase
import files.FileInfo
import task.TaskConfig as StorageScanTask
import task.TaskRunnable as BigFileScanRunnable

/**
 * The activity also receives runtime permission outcomes through
 * PermissionHelper.PermissionResultListener, which are forwarded to it from
 * onRequestPermissionsResult.
 */
class BigFileActivity : BaseActivity(), PermissionHelper.PermissionResultListener {



    private lateinit var binding: ActivityBigFileBinding
    /**
     * The adapter is built over this same list instance, so refreshFileList clears and refills it
     * in place rather than replacing it.
     */
    val visibleItems = ArrayList<BigFile>()
    /**
     * Holds every file found by the current scan; scanFiles empties it before each scan and the
     * scan callback appends to it.
     */
    val allFiles = ArrayList<BigFile>()
    /**
     * Filled on the first open of the sort sheet and then reused, so later openings show the same
     * option objects.
     */
    private val sortOptions = arrayListOf<ParcelData>()
    private val cachedItems = ArrayList<BigFile>()
    /**
     * Passed to BigFileSorter; the start value 3 matches the sort option with index 3, which is
     * the one created pre-selected.
     */
    private var sortType = 3
    /**
     * Read only by refreshFileList; 10 matches no filter case, so it falls to the branch that
     * shows and sorts every file.
     */
    var filterType = 10


    /**
     * Filters 0 to 3 keep files of the same type, and 9 keeps types 4 and 6. Any other value,
     * including the initial 10, shows every file. Only that branch sorts, by the chosen sortType
     * (3 at first).
     */
    fun refreshFileList() {
        visibleItems.clear()
        when (filterType) {
            0 -> visibleItems.addAll(allFiles.filter { it.info.type == 0 })
            1 -> visibleItems.addAll(allFiles.filter { it.info.type == 1 })
            2 -> visibleItems.addAll(allFiles.filter { it.info.type == 2 })
            3 -> visibleItems.addAll(allFiles.filter { it.info.type == 3 })
            9 -> visibleItems.addAll(allFiles.filter {
                it.info.type == 4 || it.info.type == 6
            })
            else -> {
                visibleItems.addAll(allFiles)
                visibleItems.sortWith(BigFileSorter(sortType))
            }
        }
        // A filter that matches nothing shows the empty view and leaves the delete button's label
        // and enabled state as they were.
        if (visibleItems.isEmpty()) {
            showEmptyView()
        } else {
            binding.prLoading.visibility = View.GONE
            binding.noContent.visibility = View.GONE
            binding.tvDelete.visibility = View.VISIBLE
            binding.rcv.visibility = View.VISIBLE
            // A full reload is signalled because the list was cleared and refilled rather than
            // changed item by item.
            adapterLazy.value.notifyDataSetChanged()
            updateDeleteButton()
        }
    }

    /**
     * Access is checked again through AccessHelper rather than read from the granted list. If it
     * is still missing, the storage request is made again with code 1245, whose result arrives in
     * onActivityResult, and the empty view is shown meanwhile.
     */
    override fun onPermissionsGranted(requestCode: Int, list: ArrayList<String>) {
        if (AccessHelper.hasStoragePermission(this)) {
            scanFiles()
        } else {
            AccessHelper.requestStoragePermission(this, 1245)
            showEmptyView()
        }
    }

    override fun onPermissionsDenied(perms: List<String>) {
        showEmptyView()
    }

    /**
     * Depth first, each subdirectory is emptied before its own delete, because File.delete fails
     * on a directory that still has entries. A null listFiles result becomes an empty loop, and
     * the Boolean result of each delete is not checked.
     */
    fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            val files = file.listFiles()
            for (f in files.orEmpty()) {
                if (f.isDirectory) deleteRecursively(f)
                f.delete()
            }
            file.delete()
        } else {
            file.delete()
        }
    }

    /**
     * The progress bar stays up, with the list and delete button hidden, until the callback's
     * start or cancel replaces it.
     */
    private fun scanFiles() {
        allFiles.clear()
        binding.prLoading.visibility = View.VISIBLE
        binding.noContent.visibility = View.GONE
        binding.tvDelete.visibility = View.GONE
        binding.rcv.visibility = View.GONE


        val taskManager = QuickForceApplication.getPackageMonitor()
        // setCallback ignores null entries. start shows the empty view, and cancel finishes the
        // scan by refreshing the button and rebuilding the visible list from allFiles.
        val callback = object : ScanCallback {
            override fun setCallback(fileInfo: FileInfo?) {
                fileInfo?.let { allFiles.add(BigFile(it)) }
            }

            override fun start() {
                showEmptyView()
            }

            override fun cancel() {
                updateDeleteButton()
                refreshFileList()
            }
        }
        // The scan session comes from the application's getPackageMonitor; when it exists it is
        // cast to CleanTaskManager and given a 30000 ms timeout.
        val session: ScanSessionBase? = taskManager.updateChecker
        if (session != null) {
            (session as CleanTaskManager).timeoutMillis = 30000
        }
        if (session != null) {
            val manager = session as CleanTaskManager
            // If storage access is missing at this point, no thread is started and the progress
            // state set above stays on screen.
            if (AccessHelper.hasStoragePermission(CleanTaskManager.appContext)) {
                val scanTask = StorageScanTask(CleanTaskManager.appContext, manager.region)
                scanTask.callback = CleanScanListener(manager, callback)
                // Each call starts its own plain Thread, so calling scanFiles again while a scan
                // is running starts a second one.
                Thread(BigFileScanRunnable(scanTask)).start()
            }
        } else {
            // With no session there is nothing to scan, so the empty view is shown directly
            // through the callback.
            callback.start()
        }
    }

    fun showEmptyView() {
        binding.prLoading.visibility = View.GONE
        binding.noContent.visibility = View.VISIBLE
        binding.tvDelete.visibility = View.GONE
        binding.rcv.visibility = View.GONE
    }

    /**
     * The selected items are copied on the calling thread before launching, so the background sum
     * works on a fixed list. For example, two selected files of 1,500,000 and 2,500,000 bytes give
     * 4,000,000, which is passed to FileSizeFormatter and shown after the delete label as value
     * then unit. With nothing visible the button is only disabled, and its text is left unchanged.
     */
    fun updateDeleteButton() {
        if (visibleItems.isEmpty()) {
            binding.tvDelete.isEnabled = false
        } else {
            val selected = visibleItems.filter { it.selected }
            backgroundScope.launch {
                val totalSize = selected.fold(0L) { sum, item -> sum + item.info.size }
                val formatted = FileSizeFormatter.formatSize(totalSize)
                val hasSelection = selected.isNotEmpty()
                mainScope.launch {
                    if (hasSelection) {
                        binding.tvDelete.isEnabled = true
                        binding.tvDelete.text = "${getString(R.string.delete)} ${formatted.value}${formatted.unit}"
                    } else {
                        binding.tvDelete.isEnabled = false
                        binding.tvDelete.text = getString(R.string.delete)
                    }
                }
            }
        }
    }

    /**
     * selectionListener is declared below, but the lazy body first runs in onCreate, after
     * construction, so the listener is already set by then.
     */
    private val adapterLazy = lazy { BigFileAdapter(visibleItems, selectionListener) }
    private val executorLazy = lazy { Executors.newSingleThreadScheduledExecutor() }
    private val scannerLazy = lazy { BigFileScanTask(BigFileCallback(this)) }
    /**
     * Each selection change in a row recomputes the delete button's size label.
     */
    private val selectionListener = object : BigFileAdapter.Listener {
        override fun onSelectionChanged(file: BigFile) {
            updateDeleteButton()
        }
    }

    /**
     * Any request code other than 1245, including the 250 picker results launched below, goes to
     * the task manager, and a rescan follows only when it returns true.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode != 1245) {
            val taskManager = QuickForceApplication.getPackageMonitor()
            if (taskManager.onActivityResult(requestCode, intent)) {
                scanFiles()
            }
            return
        }
        // From API 30 the all-files access grant is checked; below that, both legacy read and
        // write storage permissions must be held.
        val granted = if (Build.VERSION.SDK_INT >= 30) {
            Environment.isExternalStorageManager()
        } else {
            PermissionHelper.hasPermissions(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        }
        if (!granted) {
            showEmptyView()
            return
        }
        val taskManager2 = QuickForceApplication.getPackageMonitor()
        // flag is true only when a picker was launched. The scan is then deferred until the
        // picker's result comes back, while false (including a null session) scans right away.
        val flag = taskManager2.updateChecker?.let {
            val apps: ArrayList<AppInfo> = PackageProvider.installedApps
            val packageNames = ArrayList<String>(apps.size)
            for (appInfo in apps) {
                packageNames.add(appInfo.packageName)
            }
            val requester = (it as CleanTaskManager).lock
            requester.activity = this
            // Pickers are skipped when the Android/data folder does not exist or the requester
            // already holds results.
            if (!File(Environment.getExternalStorageDirectory().toString() + "/Android/data").exists()
                || requester.results.size != 0
            ) {
                return@let false
            }
            // On API 32 and up, one tree picker is started for each installed package whose folder
            // exists under Android/data, all with code 250. For example, of two packages where
            // only one has a folder, one picker opens and flag becomes true.
            if (Build.VERSION.SDK_INT >= 32) {
                // Ask for access to each installed app's data folder one by one
                var launched = false
                for (pkg in packageNames) {
                    if (File(Environment.getExternalStorageDirectory().toString() + "/Android/data/" + pkg).exists()) {
                        val uri = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3AAndroid%2Fdata%2F$pkg")
                        val intent2 = Intent("android.intent.action.OPEN_DOCUMENT_TREE")
                        intent2.flags =
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                                Intent.FLAG_GRANT_PREFIX_URI_PERMISSION
                        intent2.putExtra(
                            "android.provider.extra.INITIAL_URI",
                            DocumentsContract.buildDocumentUriUsingTree(uri, DocumentsContract.getTreeDocumentId(uri))
                        )
                        requester.activity.startActivityForResult(intent2, 250)
                        launched = true
                    }
                }
                launched
            } else {
                // Below API 32, a single picker opens on the Android/data root. The volume's
                // initial URI has "/root/" changed to "/document/", and the encoded Android/data
                // path is appended.
                val intent3 = (getSystemService("storage") as StorageManager)
                    .primaryStorageVolume.createOpenDocumentTreeIntent()
                val uri2 = (intent3.getParcelableExtra<Uri>("android.provider.extra.INITIAL_URI")).toString()
                intent3.putExtra("android.provider.extra.INITIAL_URI", Uri.parse(uri2.replace("/root/", "/document/") + "%3AAndroid%2Fdata"))
                try {
                    requester.activity.startActivityForResult(intent3, 250)
                    true
                } catch (e: ActivityNotFoundException) {
                    e.localizedMessage
                    false
                }
            }
        } ?: false
        if (!flag) {
            scanFiles()
        }
    }


    /**
     * The interstitial is requested after the default back handling, and only when HomeActivity
     * enables ads.
     */
    override fun onBackPressed() {
        super.onBackPressed()

        if (HomeActivity.isAdEnabled) {
            AdManager.getInstance().showInterstitial(this, "full")
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val view = layoutInflater.inflate(R.layout.activity_big_file, null, false)
        // Every child view of the layout is required
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val dividerLine1 = ViewLookup.findChildViewById(R.id.divider_line1, view) ?: missingView(R.id.divider_line1)
        val dividerLine2 = ViewLookup.findChildViewById(R.id.divider_line2, view) ?: missingView(R.id.divider_line2)
        val imgType = ViewLookup.findChildViewById(R.id.img_type, view) as ImageView? ?: missingView(R.id.img_type)
        val layoutAds = ViewLookup.findChildViewById(R.id.layout_ads, view) as FrameLayout? ?: missingView(R.id.layout_ads)
        val noContent = ViewLookup.findChildViewById(R.id.noContent, view) as TextView? ?: missingView(R.id.noContent)
        val prLoading = ViewLookup.findChildViewById(R.id.pr_loading, view) as ProgressBar? ?: missingView(R.id.pr_loading)
        val rcv = ViewLookup.findChildViewById(R.id.rcv, view) as RecyclerView? ?: missingView(R.id.rcv)
        val toolbar = ViewLookup.findChildViewById(R.id.toolbar, view) as Toolbar? ?: missingView(R.id.toolbar)
        val tvDelete = ViewLookup.findChildViewById(R.id.tv_delete, view) as TextView? ?: missingView(R.id.tv_delete)
        // type_layout and type_tv must be present but are not passed to the binding.
        ViewLookup.findChildViewById(R.id.type_layout, view) as RelativeLayout? ?: missingView(R.id.type_layout)
        ViewLookup.findChildViewById(R.id.type_tv, view) as TextView? ?: missingView(R.id.type_tv)
        val rootLayout = view as RelativeLayout
        binding = ActivityBigFileBinding(
            rootLayout, dividerLine1, dividerLine2, imgType, layoutAds,
            noContent, prLoading, rcv, toolbar, tvDelete
        )
        setContentView(rootLayout)
        binding.rcv.layoutManager = WrapContentLinearLayoutManager(this)
        binding.rcv.addItemDecoration(ItemDecoration(this))
        binding.rcv.adapter = adapterLazy.value
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)
        supportActionBar?.title = getString(R.string.big_file)

        AdManager.getInstance().loadInterstitial(this, "full")

        binding.toolbar.setTitleTextColor(getColor(R.color.black))
        binding.tvDelete.setOnClickListener(ClickDispatcher(this, 7))
        // Without access, the request's result comes back through onActivityResult with code 1245,
        // and the scan starts from there.
        if (AccessHelper.hasStoragePermission(this)) {
            scanFiles()
        } else {
            AccessHelper.requestStoragePermission(this, 1245)
        }
        binding.imgType.setOnClickListener(DialogClickListener(this, 6))

        val adManager = AdManager.getInstance()
        val adsLayout = binding.layoutAds
        adManager.showBanner(this, "banner_bigfile", adsLayout)

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_specific, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        // The sort menu item opens a bottom sheet; the toolbar home button is handled like back,
        // interstitial included; any other item goes to the default handling.
        if (itemId == R.id.sort_order_image) {
            // The option list is built only while empty, with indexes 1 to 4 and only the
            // large-first option selected.
            if (sortOptions.size == 0) {
                val azOption = ParcelData()
                azOption.label = getString(R.string.big_file_sort_A_to_Z)
                azOption.selected = false
                azOption.index = 1
                val zaOption = ParcelData()
                zaOption.selected = false
                zaOption.label = getString(R.string.big_file_sort_Z_to_A)
                zaOption.index = 2
                val largeFirstOption = ParcelData()
                largeFirstOption.selected = true
                largeFirstOption.label = getString(R.string.big_file_sort_size_large_first)
                largeFirstOption.index = 3
                val smallFirstOption = ParcelData()
                smallFirstOption.selected = false
                smallFirstOption.label = getString(R.string.big_file_sort_size_small_first)
                smallFirstOption.index = 4
                sortOptions.add(azOption)
                sortOptions.add(zaOption)
                sortOptions.add(largeFirstOption)
                sortOptions.add(smallFirstOption)
            }
            val sheet = SortBottomSheet()
            sheet.listener = object : SortBottomSheet.SortListener {
                override fun onItemSelected(type: Int) {
                    // The chosen order is kept and the list is rebuilt in it.
                    sortType = type
                    refreshFileList()
                }

                override fun onDismiss() {}
            }
            sheet.items = sortOptions
            sheet.title = getString(R.string.big_file_sort_by)
            sheet.show(supportFragmentManager, SortBottomSheet::class.simpleName)
            return true
        } else if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        } else {
            onBackPressed()
            return true
        }
    }

    /**
     * The raw result is also passed to PermissionHelper, with this activity as the listener for
     * the granted and denied callbacks.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
