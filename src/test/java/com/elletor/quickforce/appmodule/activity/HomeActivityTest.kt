package com.elletor.quickforce.appmodule.activity

import android.Manifest
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.os.Process
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.applist.PreferenceStore
import app.cleanup.idleUntil
import app.home.ui.HomeAdapter
import app.permission.PermissionDialog
import app.rating.RatingDialogFragment
import com.elletor.quickforce.boostermodule.activity.ListAppRunningActivity
import com.elletor.quickforce.boostermodule.service.AppRunningService
import com.elletor.quickforce.filemodule.activity.AudioPlayerActivity
import com.elletor.quickforce.filemodule.activity.FullImageActivityQF
import com.elletor.quickforce.filemodule.service.TransferService
import com.elletor.quickforce.wifiscanmodule.activity.WifiSecurityActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.TimeUnit
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    @Test
    fun hostsTheDashboardAndToolsAndHandsOnGrantedPermissions() {
        val app = RuntimeEnvironment.getApplication()
        app.getSystemService(AppOpsManager::class.java)
            .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        assertTrue(HomeActivity.isRunning)
        assertTrue(activity.mainFragment.isVisible)
        // Without usage access the dashboard asks to be tapped.
        assertEquals(activity.getString(R.string.tab_to_start), activity.findViewById<TextView>(R.id.tv_details).text.toString())

        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.nav_tools
        activity.supportFragmentManager.executePendingTransactions()
        assertTrue(activity.toolsFragment.isVisible)
        assertFalse(activity.mainFragment.isVisible)

        // The dashboard's Wi-Fi button asked for location (1964); granted, the Wi-Fi check opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(1964, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(WifiSecurityActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Recreated (a rotation), Home holds its own two pages, not the restored ones as well,
        // and its navigation marks the dashboard that it shows.
        val recreated = controller.recreate().get()
        assertEquals(listOf(recreated.mainFragment, recreated.toolsFragment),
            recreated.supportFragmentManager.fragments.filter { it.id == R.id.home_container })
        assertEquals(R.id.nav_home, recreated.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun boostWithoutUsageAccessAsksForItAndTheGrantStartsTrackingAndOpensTheRunningApps() {
        val app = RuntimeEnvironment.getApplication()
        val appOps = app.getSystemService(AppOpsManager::class.java)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ERRORED)
        ShadowSettings.setCanDrawOverlays(true)
        // The device's storage, whose access Home's result handling also checks.
        ShadowEnvironment.addExternalDir("sdcard")
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(app).clearStartedServices()

        activity.findViewById<View>(R.id.container_lotte).performClick()
        val dialog = ShadowDialog.getLatestDialog() as PermissionDialog
        dialog.findViewById<View>(R.id.btn_grant).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, request.intent.action)

        // Granted in the settings; back in the app, the dashboard's result handling runs.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.packageName, AppOpsManager.MODE_ALLOWED)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(AppRunningService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        assertEquals(ListAppRunningActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLanguageAcceptedInSettingsStartsHomeAgainInIt() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val language = Robolectric.buildActivity(LanguageActivity::class.java).setup().get()
        language.pickLanguage(2)

        language.findViewById<View>(R.id.btn_accept).performClick()
        val again = shadowOf(home).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, again.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, again.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val rebuilt = Robolectric.buildActivity(HomeActivity::class.java, again).setup().get()
        assertEquals("de", rebuilt.resources.configuration.locales[0].language)

        // "Default (system)" after it: Home starts again in the system's language.
        Robolectric.buildActivity(LanguageActivity::class.java).setup().get().run {
            pickLanguage(0)
            findViewById<View>(R.id.btn_accept).performClick()
        }
        val system = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(rebuilt).nextStartedActivity).setup().get()
        assertEquals("en", system.resources.configuration.locales[0].language)
    }

    @Test
    fun backAsksForARatingOnceAndARatingClosesHome() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        activity.onBackPressed()
        activity.supportFragmentManager.executePendingTransactions()
        val rating = activity.supportFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single()
        rating.requireView().findViewById<View>(R.id.star_5).performClick()
        assertTrue(PreferenceStore.getBoolean("Rate_us", false))
        assertTrue(activity.isFinishing)

        // Left without a rating, the dialog is not asked again: the next back leaves Home.
        PreferenceStore.putBoolean("Rate_us", false)
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        again.onBackPressed()
        again.supportFragmentManager.executePendingTransactions()
        again.supportFragmentManager.fragments.filterIsInstance<RatingDialogFragment>().single().dismiss()
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun filesPageShowsTheStorageAndRecentMediaOpensThemAndCreatesAFolder() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        ShadowEnvironment.addExternalDir("emulated")
        val app = RuntimeEnvironment.getApplication()
        val appOps = shadowOf(app.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ERRORED)
        val storage = Environment.getExternalStorageDirectory()
        val picture = File(storage, "DCIM/a.png").apply {
            parentFile!!.mkdirs()
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
            setLastModified(3_000_000)
        }
        File(storage, "DCIM/b.jpg").apply { writeBytes(picture.readBytes()); setLastModified(2_000_000) }
        File(storage, "Music/song.mp3").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)); setLastModified(1_000_000) }
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        // A transfer's notification, tapped, opens the Files page, of a Home that is open or new.
        val transfer = Robolectric.buildService(TransferService::class.java).create().startCommand(0, 1)
        val tapped = shadowOf(shadowOf(transfer.get()).lastForegroundNotification.contentIntent).savedIntent
        transfer.destroy()
        controller.newIntent(tapped)
        val files = R.id.nav_files
        assertEquals(files, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        val new = Robolectric.buildActivity(HomeActivity::class.java, tapped).setup().get()
        assertEquals(files, new.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        assertNotNull(activity.findViewById<ImageView>(R.id.file_menu_button).drawable)

        // Without access to all files the recent media row asks for it.
        var gallery = holder<HomeAdapter.GalleryHolder>(activity) { it.noPermissionLayout.visibility == View.VISIBLE }
        gallery.grantButton.performClick()
        assertEquals("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", shadowOf(activity).nextStartedActivityForResult.intent.action)

        // Granted, the page shows the storage card and the recent media, the newest first.
        appOps.setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        controller.pause().stop().restart().start().resume()
        gallery = holder(activity) { it.recyclerView.adapter?.itemCount == 3 }
        // One storage card, with its name and space; a shortcut each further place, each with its icon.
        val card = holder<HomeAdapter.StorageHolder>(activity) { true }
        assertTrue((card.primaryItem.getChildAt(0) as TextView).text.matches(Regex("Storage\n.+ free of .+")))
        assertEquals(View.GONE, card.secondItem.visibility)
        val shortcuts = holder<HomeAdapter.ShortcutsHolder>(activity) { true }.recyclerView
        val cells = (0 until shortcuts.childCount).map { shortcuts.getChildAt(it) }
        assertEquals(listOf("Images", "Videos", "Audio", "Documents", "Archives", "Apps", "Downloads", "Storage"),
            cells.map { it.findViewById<TextView>(android.R.id.title).text.toString() })
        assertTrue(cells.all { it.findViewById<ImageView>(android.R.id.icon).drawable != null })

        gallery.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val image = shadowOf(activity).nextStartedActivity
        assertEquals(FullImageActivityQF::class.java.name, image.component!!.className)
        assertTrue(picture.readBytes().contentEquals(activity.contentResolver.openInputStream(image.data!!)!!.readBytes()))

        gallery.recyclerView.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val opened = Robolectric.buildActivity(OpenFileActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        assertEquals(AudioPlayerActivity::class.java.name, shadowOf(opened).nextStartedActivity.component!!.className)

        // The file menu's "create new" makes a folder in the storage; a taken name gets a number.
        activity.findViewById<View>(R.id.file_menu_button).performClick()
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        val createNew = menu.menu.findItem(R.id.menu_create_new)
        assertTrue(createNew.isVisible)
        repeat(2) { shadowOf(menu).onMenuItemClickListener.onMenuItemClick(createNew) }
        assertTrue(File(storage, "New folder").isDirectory && File(storage, "New folder (2)").isDirectory)
    }

    /** The Files page's row of the given kind once it is laid out as the check wants; the recent media load in the background. */
    private inline fun <reified T : HomeAdapter.BaseHolder> holder(activity: HomeActivity, crossinline check: (T) -> Boolean): T {
        var row: T? = null
        idleUntil {
            val list = activity.homeFragment.recyclerView() ?: return@idleUntil false
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 4000)
            row = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }.filterIsInstance<T>().firstOrNull { check(it) }
            row != null
        }
        return row!!
    }
}
