/*
 * Builds the home screen: it inflates the main layout, checks that every required view exists and
 * keeps them in a PacketDispatcher binding, then wires the feature buttons and the two storage and
 * memory cards. The binding is set in onCreateView and read later by onViewCreated,
 * refreshRunningCount and the usage listener, so onCreateView must finish before any of them runs.
 * The running-app count comes from AppUsageTracker.recentApps and is refreshed on resume, after an
 * activity result and on tracker callbacks. In onViewCreated the listener is registered and the
 * service may be started. onDestroy undoes the registration and cancels the coroutine job behind
 * those refreshes.
 */
package app.main

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.e_2
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.mediarouter.app.d_2

import com.applovin.exoplayer2.a.m0_2
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.boostermodule.service.AppRunningService
import com.elletor.quickforce.boostermodule.views.LottieHeartBeatView
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.elletor.quickforce.model.AppInfo
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity

import app.animation2.ChangeListener
import app.applist.AccessHelper
import app.applist.AppUsageTracker
import base.ActionClickListener
import app.activity.base.NavigationClickListener
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.ui.clicks.ClickRouter
import app.dispatch.PacketDispatcher
import events.VPNConnected
import app.permission.PermissionDialog
import views.ViewUtils

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class MainFragment : Fragment() {
    /**
     * Assigned only in onCreateView, after all required views are found. Reading it before then
     * throws, because it is lateinit.
     */
    private lateinit var binding: PacketDispatcher

    /**
     * Posts [VPNConnected], starts [AppRunningService] when allowed and
     * opens [ListAppRunningActivity] when the running apps can be shown.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        // The event is posted for every requestCode and resultCode. The service and screen checks
        // after it run only while the fragment still has a context.
        EventDispatcher.getDefault().post(VPNConnected())
        this.context?.run {
            // The service starts only when AccessHelper allows it. When it does not, this step is
            // skipped and the running-apps check below still runs.
            if (AccessHelper.isServiceAllowed(this)) {
                AppRunningService.ServiceStarter.start(
                    this,
                )
            }
            if (AccessHelper.shouldOpenRunningApps(this)) {
                startActivity(
                    Intent(
                        this,
                        ListAppRunningActivity::class.java,
                    ),
                )
                // Updates tvDetails right after the list screen is launched, using the current
                // size of AppUsageTracker.recentApps.
                refreshRunningCount()
            }
        }
    }

    /**
     * Inflate [binding] The "main" layout via [layoutInflater].
     * {@inheritDoc}
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Uses the fragment's own layoutInflater property rather than the inflater parameter.
        // Passing false for attachToRoot uses container only for layout params and leaves adding
        // the view to the Fragment framework.
        val layoutView =
            layoutInflater.inflate(
                R.layout.fragment_main,
                container,
                false,
            )

        // Each required view is looked up in a fixed order, and each lookup is nested inside the
        // success of the previous one. The first view not found throws a NullPointerException
        // naming its resource. For example, if both btn_big_file and btn_junk are absent, the
        // message names btn_big_file.
        val btnBigFile =
            ViewUtils.findViewByIdRecursive(R.id.btn_big_file, layoutView) as LinearLayout?
        if (btnBigFile != null) {
            val btnJunk =
                ViewUtils.findViewByIdRecursive(R.id.btn_junk, layoutView) as LinearLayout?

            if (btnJunk != null) {
                val btnSensitivePermission =
                    ViewUtils.findViewByIdRecursive(R.id.btn_sensitive_permission, layoutView) as LinearLayoutCompat?
                if (btnSensitivePermission != null) {
                    val btnWifi =
                        ViewUtils.findViewByIdRecursive(R.id.btn_wifi, layoutView) as LinearLayout?
                    if (btnWifi != null) {
                        val containerLotte =
                            ViewUtils.findViewByIdRecursive(R.id.container_lotte, layoutView) as ConstraintLayout?
                        if (containerLotte != null) {
                            val constraintLayout =
                                ViewUtils.findViewByIdRecursive(R.id.item_bar_main, layoutView) as ConstraintLayout?
                            if (constraintLayout != null) {
                                val frameLayout =
                                    ViewUtils.findViewByIdRecursive(R.id.layout_ads, layoutView) as FrameLayout?
                                if (frameLayout != null) {
                                    val linearLayout =
                                        ViewUtils.findViewByIdRecursive(R.id.linearLayout, layoutView) as LinearLayout?
                                    if (linearLayout != null) {
                                        val lottieClean =
                                            ViewUtils.findViewByIdRecursive(R.id.lottie_clean, layoutView) as LottieHeartBeatView?
                                        if (lottieClean != null) {
                                            val tvDetails =
                                                ViewUtils.findViewByIdRecursive(R.id.tv_details, layoutView) as TextView?
                                            if (tvDetails != null) {
                                                val tvScan =
                                                    ViewUtils.findViewByIdRecursive(R.id.tv_scan, layoutView) as TextView?
                                                if (tvScan != null) {
                                                    // Both ViewStubs must be present here, but they are
                                                    // not stored in the binding. onViewCreated looks
                                                    // them up again by id and inflates them.
                                                    val viewstubRam =
                                                        ViewUtils.findViewByIdRecursive(R.id.viewstub_ram, layoutView) as ViewStub?
                                                    if (viewstubRam != null) {
                                                        val viewstubRom =
                                                            ViewUtils.findViewByIdRecursive(R.id.viewstub_rom, layoutView) as ViewStub?
                                                        if (viewstubRom != null) {
                                                            // Casting the root assumes the top-level view of
                                                            // fragment_main is a ConstraintLayout. The binding
                                                            // receives twelve references: the root plus the
                                                            // eleven views found above.
                                                            this.binding =
                                                                PacketDispatcher(
                                                                    layoutView as ConstraintLayout,
                                                                    btnBigFile,
                                                                    btnJunk,
                                                                    btnSensitivePermission,
                                                                    btnWifi,
                                                                    containerLotte,
                                                                    constraintLayout,
                                                                    frameLayout,
                                                                    linearLayout,
                                                                    lottieClean,
                                                                    tvDetails,
                                                                    tvScan,
                                                                )
                                                            return layoutView
                                                        }

                                                        // Reached only when viewstub_rom is absent.
                                                        // getResourceName turns the id into its
                                                        // package:type/entry form for the message.
                                                        val missingId = R.id.viewstub_rom
                                                        throw NullPointerException(
                                                            "Missing required view with ID: ".plus(
                                                                (
                                                                    layoutView.resources.getResourceName(
                                                                        missingId,
                                                                    )
                                                                ),
                                                            ),
                                                        )
                                                    }

                                                    val missingId = R.id.viewstub_ram
                                                    throw NullPointerException(
                                                        "Missing required view with ID: ".plus(
                                                            (
                                                                layoutView.resources.getResourceName(
                                                                    missingId,
                                                                )
                                                            ),
                                                        ),
                                                    )
                                                }

                                                val missingId = R.id.tv_scan
                                                throw NullPointerException(
                                                    "Missing required view with ID: ".plus(
                                                        (
                                                            layoutView.resources.getResourceName(
                                                                missingId,
                                                            )
                                                        ),
                                                    ),
                                                )
                                            }

                                            val missingId = R.id.tv_details
                                            throw NullPointerException(
                                                "Missing required view with ID: ".plus(
                                                    (
                                                        layoutView.resources.getResourceName(
                                                            missingId,
                                                        )
                                                    ),
                                                ),
                                            )
                                        }

                                        val missingId = R.id.lottie_clean
                                        throw NullPointerException(
                                            "Missing required view with ID: ".plus(
                                                (
                                                    layoutView.resources.getResourceName(
                                                        missingId,
                                                    )
                                                ),
                                            ),
                                        )
                                    }

                                    val missingId = R.id.linearLayout
                                    throw NullPointerException(
                                        "Missing required view with ID: ".plus(
                                            (layoutView.resources.getResourceName(missingId)),
                                        ),
                                    )
                                }

                                val missingId = R.id.layout_ads
                                throw NullPointerException(
                                    "Missing required view with ID: ".plus(
                                        (layoutView.resources.getResourceName(missingId)),
                                    ),
                                )
                            }

                            val missingId = R.id.item_bar_main
                            throw NullPointerException(
                                "Missing required view with ID: ".plus(
                                    (layoutView.resources.getResourceName(missingId)),
                                ),
                            )
                        }

                        val missingId = R.id.container_lotte
                        throw NullPointerException(
                            "Missing required view with ID: ".plus(
                                (layoutView.resources.getResourceName(missingId)),
                            ),
                        )
                    }

                    val missingId = R.id.btn_wifi
                    throw NullPointerException(
                        "Missing required view with ID: ".plus(
                            (layoutView.resources.getResourceName(missingId)),
                        ),
                    )
                }

                val missingId = R.id.btn_sensitive_permission
                throw NullPointerException(
                    "Missing required view with ID: ".plus(
                        (layoutView.resources.getResourceName(missingId)),
                    ),
                )
            }

            val missingId = R.id.btn_junk
            throw NullPointerException(
                "Missing required view with ID: ".plus(
                    (layoutView.resources.getResourceName(missingId)),
                ),
            )
        }

        // Reached when the very first lookup fails. Every branch above follows the same pattern
        // for its own id.
        val missingId = R.id.btn_big_file
        throw NullPointerException(
            "Missing required view with ID: ".plus(
                (layoutView.resources.getResourceName(missingId)),
            ),
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the SupervisorJob also cancels every coroutine launched through appScope, so
        // no queued refresh runs after the fragment is destroyed.
        this.scope.cancel(null)
        // Removes the same listener object that onViewCreated registered, so AppUsageTracker no
        // longer holds a reference to this fragment.
        AppUsageTracker.listeners.remove(this.listener)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the count each time the screen returns to the foreground. It then hands this
        // fragment to two tasks, each run on a new thread.
        refreshRunningCount()
        Thread(e_2(this, 11)).start()
        Thread(m0_2(this, 3)).start()
    }

    /**
     * Sets a [NavigationClickListener] on [PacketDispatcher.containerLotte],
     * inflates the storage and memory stubs, registers [listener], starts
     * [AppRunningService] when usage access is granted and sets the click
     * listeners of the feature buttons.
     * <p/>
     * {@inheritDoc}
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        // Setup order matters here. The binding from onCreateView is used first, then the stubs
        // are inflated, then the listener is registered, and the buttons are wired last.
        super.onViewCreated(view, savedInstanceState)
        (
            this.binding.containerLotte as ConstraintLayout
        ).setOnClickListener(
            NavigationClickListener(this, 2),
        )
        // Sets the first tvDetails text before any tracker callback arrives.
        refreshRunningCount()
        // Any exception while finding or inflating the storage stub is caught and dropped, so the
        // remaining setup still runs. On success, the inflated view takes the stub's place and
        // gets its own StubClickListener.
        try {
            val viewStub =
                view.findViewById<View>(R.id.viewstub_rom) as ViewStub
            val romView = viewStub.inflate()
            romView.setOnClickListener(StubClickListener())
        } catch (e: Exception) {
        }

        // The memory stub is handled the same way, independently of whether the storage stub
        // succeeded.
        try {
            val viewStub2 =
                view.findViewById<View>(R.id.viewstub_ram) as ViewStub
            val ramView = viewStub2.inflate()
            ramView.setOnClickListener(StubClickListener())
        } catch (e: Exception) {
        }

        // Registration is paired with the removal in onDestroy. From here on, tracker changes
        // trigger refreshRunningCount through appScope.
        AppUsageTracker.listen(this.listener)
        context?.run {
            // A result of 0 is AppOpsManager.MODE_ALLOWED. The service therefore starts only when
            // usage-stats access is explicitly allowed for this app's uid and package; a default
            // or denied mode skips it.
            if (
                (
                    this.getSystemService(Context.APP_OPS_SERVICE)
                        as AppOpsManager
                ).checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    this.packageName,
                ) == 0
            ) {
                AppRunningService.ServiceStarter.start(
                    this,
                )
            }
        }
        (
            this.binding.btnJunk as LinearLayout
        ).setOnClickListener(
            ActionClickListener(this, 2),
        )
        (
            this.binding.btnWifi as LinearLayout
        ).setOnClickListener(
            ClickRouter(this, 2),
        )
        (
            this.binding.btnSensitivePermission as LinearLayoutCompat
        ).setOnClickListener(
            d_2(this, 4),
        )
        (
            this.binding.btnBigFile as LinearLayout
        ).setOnClickListener(
            ChangeListener(this, 3),
        )
    }

    /**
     * Implements PermissionDialog.Listener without adding any members of its own.
     */
    class EmptyAppListener : PermissionDialog.Listener

    /**
     * Shows the number of running apps, or the hint to start.
     */
    fun refreshRunningCount() {
        // Does nothing when the fragment has no context. When AccessHelper allows it, the size of
        // recentApps is formatted into app_running_in_background; for example, 4 apps puts "4"
        // into that string. Otherwise tab_to_start is shown.
        context?.run {
            if (AccessHelper.canShowRunningCount(this)) {
                (
                    this@MainFragment.binding.tvDetails as TextView
                ).setText(
                    getString(
                        R.string.app_running_in_background,
                        AppUsageTracker.recentApps.size.toString(),
                    ),
                )
            } else {
                (this@MainFragment.binding.tvDetails as TextView).setText(
                    getString(R.string.tab_to_start),
                )
            }
        }
    }

    /**
     * Maps a request code to a screen: 1963 opens CleanActivity, 1964 opens WifiSecurityActivity
     * and 1965 opens BigFileActivity. Any other code does nothing, and so does any code while the
     * fragment has no host activity.
     */
    fun openFeature(i: Int) {
        if (activity != null) {
            if (i == 1963) {
                startActivity(Intent(activity, CleanActivity::class.java))
            }
            if (i == 1964) {
                // The wifi receiver is registered on the application instance before
                // WifiSecurityActivity is started.
                QuickForceApplication.InstanceHolder.getInstance().registerWifiReceiver()
                startActivity(Intent(activity, WifiSecurityActivity::class.java))
            }
            if (i == 1965) {
                startActivity(Intent(activity, BigFileActivity::class.java))
            }
        }
    }

    /**
     * Parent job of appScope. As a SupervisorJob, a failure in one launched refresh does not
     * cancel its siblings, and onDestroy cancels the job and all of its children.
     */
    private val scope: CompletableJob = SupervisorJob()

    /**
     * Only the Dispatchers.Main scope is returned from the block, so every launch runs on the main
     * thread. That is where refreshRunningCount must run, since it sets TextView text.
     */
    private val appScope: CoroutineScope =
        with(CoroutineScope(Dispatchers.Main + scope)) {
            CoroutineScope(Dispatchers.IO + scope)
            this
        }

    /**
     * Both change callbacks launch on appScope instead of calling refreshRunningCount directly, so
     * tvDetails is updated on the main thread whichever thread the tracker calls from. The other
     * three callbacks ignore their events.
     */
    private val listener =
        object : AppUsageTracker.AppListener {
            override fun onAppRunningChange() {
                this@MainFragment.appScope.launch {
                    val initialValue = INITIAL_VALUE
                    refreshRunningCount()
                }
            }

            override fun onNewAppRunning(appInfo: AppInfo) {
                this@MainFragment.appScope.launch {
                    val initialValue = INITIAL_VALUE
                    refreshRunningCount()
                }
            }

            override fun onRefreshed() {}
            override fun onAppSelected(app: AppInfo) {}
            override fun onAppDeselected(app: AppInfo) {}
        }

    companion object {
        const val INITIAL_VALUE = 0

        /** Read by the storage card's update. */
        var mode = 0
    }
}
