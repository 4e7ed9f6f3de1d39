/*
 * Shows one app's sensitive permissions, taken from the AppInfo a caller stores in the companion's
 * appSensitive before opening this screen; if it was never set, the activity closes at once.
 * onCreate fills the toolbar and app summary, puts a header with the sensitive count into the
 * adapter's header container, then attaches a spaced, divided list. permissionList and adapter are
 * lazy, so they read appSensitive only after that check passes.
 */
package com.elletor.quickforce.apppermissionmodule.activity

import adapters.SensitiveDetailAdapter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import base.ViewDetailsClickListener
import com.phone.manager.clean.security.R
import com.elletor.quickforce.model.AppInfo
import databinding.AppSensitiveDetailsBinding
import databinding.LayoutHeaderViewSensitiveBinding
import decoration.SpacingItemDecoration

class AppSensitiveDetailsActivity : BaseActivity() {
    lateinit var binding: AppSensitiveDetailsBinding
    /**
     * Lazy, so appSensitive is first read after the check in onCreate; the adapter, the header
     * count and the summary text all use this same list.
     */
    val permissionList by lazy { appSensitive.listPermission }
    val adapter by lazy { SensitiveDetailAdapter(permissionList) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AppSensitiveDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The screen needs the app set by the caller before it is opened
        if (!isAppSensitiveInitialized) {
            finish()
            return
        }
       // Lets the layout draw under the now transparent status bar while keeping its insets
       // stable.
       window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
       window.statusBarColor = Color.TRANSPARENT
       setSupportActionBar(binding.toolbar)
       supportActionBar?.setDisplayHomeAsUpEnabled(true)
       supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_white)
       supportActionBar?.title = getString(R.string.app_info)
       binding.imgAppIcon.setImageDrawable(appSensitive.drawableIcon)
       binding.tvSensitiveAppName.text = appSensitive.nameApp
       binding.tvNormalCount.text = "" + appSensitive.normalPermissionCount
        val packageName = appSensitive.packageName
        binding.tvViewDetails.setOnClickListener(ViewDetailsClickListener(0, packageName, this))
        updateHeaderView()
        val layoutManager = LinearLayoutManager(this)
        binding.rvSensitiveDetail.setLayoutManager(layoutManager)
        val builder = SpacingItemDecoration.Builder()
        builder.color = Color.parseColor("#14000000")
        // Converts dp to pixels, rounded to nearest: at density 2.0, 36 dp gives 36*2+0.5 = 72.5,
        // truncated to 72 px.
        builder.top = (36 * resources.getDisplayMetrics().density + 0.5f).toInt()
        builder.bottom = (14 * resources.getDisplayMetrics().density + 0.5f).toInt()
        builder.start = (60 * resources.getDisplayMetrics().density + 0.5f).toInt()
        val itemDecoration = SpacingItemDecoration(builder)
        binding.rvSensitiveDetail.addItemDecoration(itemDecoration)
        binding.rvSensitiveDetail.setAdapter(adapter)
        // Puts the count before the label, so a list of 3 shows "3 " followed by the sensitive
        // permissions string.
        binding.tvSensitiveDetail.text = permissionList.size.toString() + " " + getString(R.string.sensitive_permissions)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item is the back arrow enabled on the toolbar in onCreate, so it acts as a back
        // press.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
    /**
     * Inflates a fresh header with the sensitive count and makes it the first child of the
     * adapter's header container, creating a vertical, full-width container when the adapter has
     * none.
     */
    private fun updateHeaderView() {
        val headerView = LayoutInflater.from(this).inflate(R.layout.layout_header_view_sensitive, null, false)
        val headerViewBinding =
            LayoutHeaderViewSensitiveBinding.bind(headerView)
        headerViewBinding.tvSenstiveCount.text = permissionList.size.toString()
        val headerRoot = headerViewBinding.root
        // Replace the first header view, or create the header container and put the view first
        val headerLayout = adapter.mHeaderLayout
        if (headerLayout != null && headerLayout.childCount > 0) {
            headerLayout.removeViewAt(0)
            headerLayout.addView(headerRoot, 0)
        } else {
            if (adapter.mHeaderLayout == null) {
                val newHeaderLayout = LinearLayout(headerRoot.context)
                adapter.mHeaderLayout = newHeaderLayout
                newHeaderLayout.orientation = LinearLayout.VERTICAL
                newHeaderLayout.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            adapter.mHeaderLayout!!.addView(headerRoot, 0)
            // Reports an insert at position 0 only when this view is the container's sole child,
            // meaning the container held nothing before.
            if (adapter.mHeaderLayout!!.childCount == 1) {
                adapter.notifyItemInserted(0)
            }
        }
    }

    companion object {
        /**
         * Shared by every instance; a caller assigns it before starting the screen, and it keeps
         * the last value assigned.
         */
        lateinit var appSensitive: AppInfo

        private val isAppSensitiveInitialized: Boolean
            get() = ::appSensitive.isInitialized
    }
}
