package com.elletor.quickforce.appmodule.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.binding.ActivityBinding
import app.state.PopupState
import app.storage.CursorInfoMapper
import androidx.fragment.app.Fragment
import app.activity.base.CoroutineActivity
import app.applist.AccessHelper
import app.applist.PreferenceStore
import app.main.MainFragment
import app.main.ToolsFragment
import app.rating.RatingDialogFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import uh.LanguageChangedEvent

/**
 * The home screen: the dashboard (MainFragment) and the tools grid (ToolsFragment) under a bottom
 * bar, and a settings button. Permission requests that the two pages make with this activity come
 * back here and are handed on to the page that asked.
 */
class HomeActivity : CoroutineActivity() {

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

    /** The file menu's button (hidden: Home has no file list) and what the menu acts on. */
    @JvmField
    var binding: ActivityBinding? = null

    @JvmField
    var currentItem: PopupState.Item? = null

    fun getCursorInfoMapper(): CursorInfoMapper? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PreferenceStore.applyLanguage(this)
        isRunning = true
        homeShown = true
        setContentView(R.layout.activity_home)
        binding = ActivityBinding(findViewById<ImageView>(R.id.file_menu_button))
        supportFragmentManager.beginTransaction()
            .add(R.id.home_container, mainFragment)
            .add(R.id.home_container, toolsFragment)
            .hide(toolsFragment)
            .commitNow()
        findViewById<BottomNavigationView>(R.id.bottom_navigation).setOnItemSelectedListener { item ->
            val shown: Fragment = if (item.itemId == R.id.nav_tools) toolsFragment else mainFragment
            val hidden: Fragment = if (shown === mainFragment) toolsFragment else mainFragment
            supportFragmentManager.beginTransaction().show(shown).hide(hidden).commit()
            true
        }
        findViewById<View>(R.id.btn_setting).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        EventBus.getDefault().register(this)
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
