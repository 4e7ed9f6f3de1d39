package com.elletor.quickforce.appmanagermodule.activity

import app.applist.assertListAboveButton
import app.applist.layOutRows
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppsLoaded
import app.applist.PackageProvider
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import ui.dialog.ConfirmDialog

@RunWith(RobolectricTestRunner::class)
class AppManagerActivityTest {
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        AppsLoaded.stopTracking()
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun uninstallsTheSelectedAppAndDropsItOnceRemoved() {
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        listOf("com.example.camera", "com.example.notes").forEach {
            PackageProvider.pendingPackages.add(AppInfo(nameApp = it, packageName = it))
        }
        val activity = Robolectric.buildActivity(AppManagerActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv)
        val uninstall = activity.findViewById<View>(R.id.tv_uninstall)
        assertListAboveButton(list, uninstall)
        list.layOutRows()
        assertEquals(2, list.adapter!!.itemCount)
        assertFalse(uninstall.isEnabled)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idleUntil { uninstall.isEnabled }
        uninstall.performClick()
        val dialog = ShadowDialog.getLatestDialog() as ConfirmDialog
        dialog.findViewById<View>(R.id.action_confirm_tv).performClick()

        val delete = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_DELETE, delete.action)
        assertEquals(Uri.parse("package:com.example.notes"), delete.data)

        context.sendBroadcast(Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes")))
        // The screen hears of the removal and drops the selection with it.
        idleUntil { !uninstall.isEnabled }
        assertFalse(uninstall.isEnabled)
        assertEquals(1, list.adapter!!.itemCount)
        assertEquals(listOf("com.example.camera"), PackageProvider.pendingPackages.map { it.packageName })
    }
}
