package com.elletor.quickforce.appmodule.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.View
import android.widget.ImageView
import app.binding.ActivityBinding
import app.state.PopupState
import app.storage.CursorInfoMapper
import androidx.fragment.app.Fragment
import app.activity.BaseActivity
import app.applist.AccessHelper
import app.applist.PreferenceStore
import app.main.MainFragment
import app.main.ToolsFragment
import app.rating.RatingDialogFragment
import app.ui.HomeFragment
import app.ui.clicks.ClickRouter
import com.elletor.quickforce.filemodule.activity.FullImageActivityQF
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import uh.LanguageChangedEvent

/**
 * The home screen: the dashboard (MainFragment), the tools grid (ToolsFragment) and the files
 * (HomeFragment, added when first shown) under a bottom bar, and a settings button. Permission
 * requests that the dashboard and the tools make with this activity come back here and are handed
 * on to the page that asked.
 */
class HomeActivity : BaseActivity() {

    companion object {
        /** True from onCreate to onDestroy. */
        @JvmField
        var isRunning = false

        /** True once Home has been shown. */
        @JvmField
        var homeShown = false

        /** Whether screens may show an interstitial when going back. */
        @JvmField
        var adEnabled = true

        val isAdEnabled: Boolean
            get() = adEnabled
    }

    val mainFragment = MainFragment()
    val toolsFragment = ToolsFragment()
    val homeFragment = HomeFragment()

    /** The file menu's button (shown on the Files page) and what the menu acts on: the root shown. */
    @JvmField
    var binding: ActivityBinding? = null

    /** The root shown is a plain folder: its own flags decide whether something can be created in it. */
    @JvmField
    var currentItem: PopupState.Item? = PopupState.Item(0)

    fun getCursorInfoMapper(): CursorInfoMapper? = homeFragment.rootDocument?.let { root ->
        contentResolver.query(root.documentUri, null, null, null)?.use { if (it.moveToFirst()) CursorInfoMapper.fromCursor(it) else null }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferenceStore.applyLanguage(this)
        isRunning = true
        homeShown = true
        setContentView(R.layout.activity_home)
        binding = ActivityBinding(findViewById<ImageView>(R.id.file_menu_button))
        // Pages that a recreation restored give way to this instance's own.
        supportFragmentManager.beginTransaction()
            .apply { supportFragmentManager.fragments.filter { it.id == R.id.home_container }.forEach { remove(it) } }
            .add(R.id.home_container, mainFragment)
            .add(R.id.home_container, toolsFragment)
            .hide(toolsFragment)
            .commitNow()
        binding!!.fileMenuButton.setOnClickListener(ClickRouter(this, 1))
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemSelectedListener { item ->
            val shown: Fragment = when (item.itemId) { R.id.nav_tools -> toolsFragment; R.id.nav_files -> homeFragment; else -> mainFragment }
            val transaction = supportFragmentManager.beginTransaction()
            if (!shown.isAdded) transaction.add(R.id.home_container, shown)
            listOf(mainFragment, toolsFragment, homeFragment).filter { it !== shown && it.isAdded }.forEach { transaction.hide(it) }
            transaction.show(shown).commit()
            binding!!.fileMenuButton.visibility = if (shown === homeFragment) View.VISIBLE else View.GONE
            true
        }
        findViewById<View>(R.id.btn_setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        EventBus.getDefault().register(this)
        showRoot(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        showRoot(intent)
    }

    /** An intent at the storage root (a transfer's notification) opens the Files page. */
    private fun showRoot(intent: Intent) {
        if (intent.hasExtra("root")) findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_files
    }

    /** A language accepted in Settings: Home starts again in it, and the screens over it close. */
    @Subscribe
    fun onEvent(event: LanguageChangedEvent) =
        startActivity(Intent(this, HomeActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))

    private var rateAsked = false

    /** The first back asks for a rating until the user has given one; a rating closes Home. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (rateAsked || PreferenceStore.getBoolean("Rate_us", false)) return super.onBackPressed()
        rateAsked = true
        val dialog = RatingDialogFragment()
        dialog.callback = object : RatingDialogFragment.Callback {
            override fun onRated() = finish()
        }
        dialog.show(supportFragmentManager, null)
    }

    /** Opens an entry of the Files page: an image full screen, audio and video in the app's players. */
    override fun openItem(item: Any?) {
        val entry = item as CursorInfoMapper
        val type = entry.mimeType.orEmpty()
        val intent = when (type.substringBefore('/')) {
            "image" -> Intent(this, FullImageActivityQF::class.java)
            "audio", "video" -> Intent(this, OpenFileActivity::class.java)
            else -> Intent(Intent.ACTION_VIEW)
        }
        try {
            startActivity(intent.setDataAndType(DocumentsContract.buildDocumentUri(entry.authority, entry.docId), type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION))
        } catch (e: ActivityNotFoundException) {
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            openFeature(requestCode)
        }
    }

    /** All-files access (Android 11 on) is granted in the system settings and comes back here. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The dashboard's boost asked for usage and overlay access.
        if (requestCode == AccessHelper.SETTINGS_REQUEST) mainFragment.onActivityResult(requestCode, resultCode, data)
        if (AccessHelper.hasStoragePermission(this)) {
            openFeature(requestCode)
        }
    }

    private fun openFeature(requestCode: Int) {
        when (requestCode) {
            1963, 1964, 1965 -> mainFragment.openFeature(requestCode)
            1234, 1235, 1236, 1635, 1638 -> toolsFragment.openFeature(requestCode)
            else -> if (requestCode in 1534 until 1534 + toolsFragment.appCleanItems.size) {
                toolsFragment.openFeature(requestCode)
            }
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        isRunning = false
        super.onDestroy()
    }
}
