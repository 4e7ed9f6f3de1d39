/*
 * Builds a tools screen with four grids of icon entries and opens a feature activity for the
 * chosen entry. Three grids show fixed labelled icons, and the fourth shows records taken from the
 * shared scan results. onCreate fills the lists that the adapters were given in init. onCreateView
 * looks up each required child view and builds the binding, and onViewCreated then attaches layout
 * managers, adapters and click listeners. openFeature maps an integer id to an activity, or to a
 * record that openAppCleanDetail opens; the storage-dependent features start only when storage
 * access is already held.
 */
package app.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.applovin.exoplayer2.a.k0_2
import com.applovin.exoplayer2.m.p_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.cleanspecificmodule.activity.SpecificInfoActivity
import com.elletor.quickforce.cloundscanmodule.activity.FileSecurityActivity
import com.elletor.quickforce.simipicturemodule.activity.PrineViaActivity
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity

import databinding.FragmentToolsBinding

import app.ui2.AppDirAdapter
import app.ui2.ToolListAdapter

import app.applist.AnalyticsLogger
import app.applist.ResetFlagTask

import app.util2.MiscUtils

import app.scan.Singletons

import app.model.ToolItem

import media.cache.MediaRecord

import permission.PermissionHelper

import androidx.core.content.ContextCompat as ContextColors

import sort.IndexedComparator

import callback.IndexedCallback

class ToolsFragment : Fragment() {
    /**
     * Set only in onCreateView once every required view is found; because it is lateinit, reading
     * it before then throws.
     */
    lateinit var binding: FragmentToolsBinding
    private val appCleanAdapter: AppDirAdapter
    /**
     * This is the same list object the app-clean adapter holds, so onCreate edits it in place
     * rather than reassigning it; openFeature indexes into it by id minus 1534.
     */
    val appCleanItems: ArrayList<MediaRecord>
    private val freeSpaceAdapter: ToolListAdapter
    private val freeSpaceItems = ArrayList<ToolItem>()
    private val powerAdapter: ToolListAdapter
    @JvmField
    val powerItems = ArrayList<ToolItem>()
    private val securityAdapter: ToolListAdapter
    private val securityItems = ArrayList<ToolItem>()

    /**
     * Each adapter receives the very list it displays, so the clear and add calls in onCreate
     * change what it shows without handing it a new list.
     */
    init {
        appCleanItems = ArrayList<MediaRecord>()
        appCleanAdapter = AppDirAdapter(appCleanItems)
        securityAdapter = ToolListAdapter(securityItems)
        freeSpaceAdapter = ToolListAdapter(freeSpaceItems)
        powerAdapter = ToolListAdapter(powerItems)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Clearing first keeps a second onCreate on this instance from doubling the entries, since
        // the lists live as long as the fragment object.
        powerItems.clear()
        freeSpaceItems.clear()
        securityItems.clear()
        appCleanItems.clear()

        // The power grid gets two fixed entries, which fill exactly one row of the two-column grid
        // set in onViewCreated.
        powerItems.add(ToolItem(getString(R.string.battery_info), R.drawable.ic_batteryinfo))
        powerItems.add(ToolItem(getString(R.string.charge_history), R.drawable.ic_chargehistory))

        freeSpaceItems.add(
            ToolItem(
                getString(R.string.toolkit_duplicate_photos), R.drawable.ic_photo_cleaner
            )
        )

        freeSpaceItems.add(ToolItem(getString(R.string.app_manager), R.drawable.ic_dashboard))
        securityItems.add(
            ToolItem(
                getString(R.string.file_online_scan), R.drawable.ic_cloud_scan
            )
        )
        securityItems.add(ToolItem(getString(R.string.clean_notification), R.drawable.ic_noti_cleaner))

        // The cast checks only that results is an ArrayList; element types are not checked, so a
        // wrong element type would surface later, when a record is read.
        @Suppress("UNCHECKED_CAST")
        val list = Singletons.DefaultInstanceHolder.instance.results as ArrayList<MediaRecord>

        if (list != null) {
            // sortWith sorts in place, so this reorders the singleton's own list, not a copy.
            list.sortWith(IndexedComparator(3))
        }
        // addAll copies only the references, so later changes to the singleton's list do not show
        // here until the next onCreate.
        appCleanItems.addAll(list)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false, so the container adds the view itself later.
        val view: View = inflater.inflate(R.layout.fragment_tools, container, false)

        // id always holds the view looked up last, so the exception at the end names the first
        // missing one. For example, if fl_free_clean is absent, the walk stops right after setting
        // id to fl_free_clean.
        var id: Int = R.id.app_clean_recycler
        val appCleanRecycler =
            MiscUtils.findViewByIdRecursive(R.id.app_clean_recycler, view) as RecyclerView?
        if (appCleanRecycler != null) {
            id = R.id.fl_appclean
            val flAppclean =
                MiscUtils.findViewByIdRecursive(R.id.fl_appclean, view) as FrameLayout?
            if (flAppclean != null) {
                id = R.id.fl_free_clean
                val flFreeClean =
                    MiscUtils.findViewByIdRecursive(R.id.fl_free_clean, view) as FrameLayout?
                if (flFreeClean != null) {
                    id = R.id.fl_security_privacy
                    val flSecurityPrivacy =
                        MiscUtils.findViewByIdRecursive(R.id.fl_security_privacy, view) as FrameLayout?
                    if (flSecurityPrivacy != null) {
                        id = R.id.free_space_recycler
                        val freeSpaceRecycler =
                            MiscUtils.findViewByIdRecursive(R.id.free_space_recycler, view) as RecyclerView?
                        if (freeSpaceRecycler != null) {
                            id = R.id.power_fun_recycler
                            val powerFunRecycler =
                                MiscUtils.findViewByIdRecursive(R.id.power_fun_recycler, view) as RecyclerView?
                            if (powerFunRecycler != null) {
                                id = R.id.scrollview
                                // The scroll view is only checked for presence; it is not passed
                                // to the binding.
                                if (MiscUtils.findViewByIdRecursive(
                                        R.id.scrollview,
                                        view
                                    ) as NestedScrollView? != null
                                ) {
                                    id = R.id.security_privacy_recycler
                                    val securityPrivacyRecycler =
                                        MiscUtils.findViewByIdRecursive(R.id.security_privacy_recycler, view) as RecyclerView?
                                    if (securityPrivacyRecycler != null) {
                                        id = R.id.top_bar
                                        val topBar: View? =
                                            MiscUtils.findViewByIdRecursive(R.id.top_bar, view)
                                        if (topBar != null) {
                                            // The root cast requires the layout's top element to
                                            // be a FrameLayout; any other type throws
                                            // ClassCastException here.
                                            binding = FragmentToolsBinding(
                                                view as FrameLayout,
                                                appCleanRecycler,
                                                flAppclean,
                                                flFreeClean,
                                                flSecurityPrivacy,
                                                freeSpaceRecycler,
                                                powerFunRecycler,
                                                securityPrivacyRecycler,
                                                topBar
                                            )
                                            return view
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + view.getResources()
            .getResourceName(id))
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh GridLayoutManager is made for each grid because a layout manager already
        // attached to one RecyclerView cannot be attached to another. The column counts are 3 for
        // app clean, 2 for power, and 3 each for free space and security.
        var manager: RecyclerView.LayoutManager? = GridLayoutManager(
            getContext(),
            3
        )
        binding.appCleanRecycler.setLayoutManager(manager)
        manager = GridLayoutManager(getContext(), 2)
        binding.powerFunRecycler.setLayoutManager(manager)
        manager = GridLayoutManager(getContext(), 3)
        binding.freeSpaceRecycler.setLayoutManager(manager)
        manager = GridLayoutManager(getContext(), 3)
        binding.securityPrivacyRecycler.setLayoutManager(manager)

        binding.appCleanRecycler.setAdapter(appCleanAdapter)
        binding.freeSpaceRecycler.setAdapter(freeSpaceAdapter)
        binding.securityPrivacyRecycler.setAdapter(securityAdapter)
        binding.powerFunRecycler.setAdapter(powerAdapter)

        appCleanAdapter.clickListener = k0_2(this, 10)
        powerAdapter.clickListener = com.applovin.exoplayer2.a.m_2(this, 5)
        freeSpaceAdapter.clickListener = p_2(this, 10)
        securityAdapter.clickListener = IndexedCallback(this, 10)
        // The app-clean frame and grid are shown only when onCreate found scan results. With an
        // empty list both are GONE, so they take no space.
        if (!appCleanItems.isEmpty()) {
            binding.flAppClean.setVisibility(View.VISIBLE)
            binding.appCleanRecycler.setVisibility(View.VISIBLE)
        } else {
            binding.flAppClean.setVisibility(View.GONE)
            binding.appCleanRecycler.setVisibility(View.GONE)
        }
    }

    /**
     * Opens the detail screen for one scanned record, but only when storage access is already
     * held; without it the call returns with no feedback.
     */
    fun openAppCleanDetail(record: MediaRecord) {
        val granted: Boolean
        val result: Int
        val value: Boolean
        val context = getContext()
        val sdkInt = Build.VERSION.SDK_INT
        // From API 30 the all-files access grant decides; below that, the WRITE_EXTERNAL_STORAGE
        // runtime permission does. On the older path, context!! throws if the fragment is
        // detached.
        if (sdkInt >= 30) {
            value = Environment.isExternalStorageManager()
        } else {
            result = ContextColors.checkSelfPermission(
                context!!,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            // 0 means the permission is granted
            value = (result == 0)
        }
        granted = value

        if (granted) {
            if (sdkInt >= Build.VERSION_CODES.R) {
                // Handler() binds to the calling thread's Looper, so this must run on a thread
                // that has one; the task runs 1500 ms later.
                Handler().postDelayed(ResetFlagTask(), 1500)
            }
            app.applist.AnalyticsLogger.logEvent(
                "start_app_cleaner",
                "start_app_cleaner",
                "start_app_cleaner"
            )
            val intent = Intent(getContext(), SpecificInfoActivity::class.java)
            // Record fields become extras: artist goes under package, title under name, and album
            // under searh_path.
            intent.putExtra("package", record.artist)
            intent.putExtra("name", record.title)
            intent.putExtra("searh_path", record.album)
            startActivity(intent)
        }
    }

    /**
     * Order matters here. 1638 and 1635 are tested before the list range, so they win over list
     * indexes 104 and 101. Next, ids from 1534 to 1534 + size - 1 select a record. Last, 1234,
     * 1235 and 1236 pick the clean, big-file and PrineViaActivity screens, and any other id does
     * nothing.
     */
    fun openFeature(i: Int) {
        if (1638 == i) {
            // The app-level receiver is registered before the screen starts, and this path has no
            // permission check.
            QuickForceApplication.getInstance().registerWifiReceiver()
            startActivity(Intent(getActivity(), WifiSecurityActivity::class.java))
            return
        }
        if (1635 == i) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Handler().postDelayed(ResetFlagTask(), 1500)
            }
            startActivity(Intent(getActivity(), FileSecurityActivity::class.java))
            return
        }
        // Ids from 1534 on point into the app-clean list
        val listIndex = i - 1534
        // With 5 records, id 1536 gives index 2 and opens the third record. Id 1540 gives 6, fails
        // the bounds check and falls through to the when, which has no branch for it.
        if (listIndex >= 0 && listIndex < appCleanItems.size) {
            val mediaRecord = appCleanItems.get(listIndex)
            openAppCleanDetail(mediaRecord)
            return
        }
        // Offsets 0, 1 and 2 share the same gate: a non-null activity, plus all-files access from
        // API 30 or both read and write storage permissions below it.
        when ((i - 1234)) {
            0 -> {
                // If the fragment is detached, getActivity returns null and the tap is ignored.
                val activity = getActivity()
                if (activity != null) {
                    val value: Boolean
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 30) {
                        value = Environment.isExternalStorageManager()
                    } else {
                        value = PermissionHelper.checkPermissions(
                            activity,
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    }

                    if (value) {
                        if (sdkInt >= Build.VERSION_CODES.R) {
                            Handler().postDelayed(ResetFlagTask(), 1500)
                        }
                        startActivity(Intent(getContext(), CleanActivity::class.java))
                    }
                }
            }

            1 -> {
                val activity = getActivity()
                if (activity != null) {
                    var granted: Boolean
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 30) {
                        granted = Environment.isExternalStorageManager()
                    } else {
                        granted = PermissionHelper.checkPermissions(
                            activity,
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    }

                    if (granted) {
                        if (sdkInt >= Build.VERSION_CODES.R) {
                            Handler().postDelayed(ResetFlagTask(), 1500)
                        }
                        startActivity(Intent(getContext(), BigFileActivity::class.java))
                    }
                }
            }

            2 -> {
                val activity = getActivity()
                if (activity != null) {
                    var granted: Boolean
                    val sdkInt = Build.VERSION.SDK_INT
                    if (sdkInt >= 30) {
                        granted = Environment.isExternalStorageManager()
                    } else {
                        granted = PermissionHelper.checkPermissions(
                            activity,
                            "android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"
                        )
                    }

                    if (granted) {
                        if (sdkInt >= Build.VERSION_CODES.R) {
                            Handler().postDelayed(ResetFlagTask(), 1500)
                        }
                        startActivity(Intent(getContext(), PrineViaActivity::class.java))
                    }
                }
            }
        }
    }

    companion object {
        /** Read by the power grid's click listener. */
        const val DEFAULT_ID = 0
    }
}
