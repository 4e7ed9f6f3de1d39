package com.elletor.quickforce.boostermodule.activity

import app.applist.layOutRows
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppUsageTracker
import app.applist.AppsLoaded
import app.applist.PackageProvider
import app.applist.PreferenceStore
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WhiteListActivityTest {
    @Before
    fun setUp() {
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        AppUsageTracker.recentApps.clear()
        listOf("com.example.one", "com.example.two").forEach {
            val app = AppInfo(nameApp = it, packageName = it)
            PackageProvider.pendingPackages.add(app)
            AppUsageTracker.recentApps.add(app)
        }
    }

    @After
    fun tearDown() {
        AppsLoaded.stopTracking()
    }

    private fun whiteList() = PreferenceStore.getString("tag_white_list", "").split(",").filter { it.isNotEmpty() }

    /** The store is written on the IO dispatcher: waits for it. */
    private fun awaitWhiteList(expected: List<String>) {
        val end = System.currentTimeMillis() + 5000
        while (whiteList() != expected && System.currentTimeMillis() < end) {
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(expected, whiteList())
    }

    @Test
    fun tickingAnAppStoresItInTheWhiteListAndDropsItFromTheRunningList() {
        val activity = Robolectric.buildActivity(WhiteListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv)
        list.layOutRows()

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitWhiteList(listOf("com.example.two"))
        assertTrue(PackageProvider.pendingPackages[1].isWhiteList)
        assertEquals(listOf("com.example.one"), AppUsageTracker.recentApps.map { it.packageName })

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        awaitWhiteList(emptyList())
        assertFalse(PackageProvider.pendingPackages[1].isWhiteList)
    }
}
