package com.elletor.quickforce.apppermissionmodule.activity

import app.applist.layOutRows
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.applist.AppsLoaded
import app.applist.PackageProvider
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import model.PermissionItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppPermissionActivityTest {
    @After
    fun tearDown() {
        AppsLoaded.stopTracking()
    }

    @Test
    fun listsTheAppsWithSensitivePermissionsAndOpensTheTappedOne() {
        AppsLoaded.await()
        AppsLoaded.stopTracking()
        PackageProvider.pendingPackages.add(AppInfo(nameApp = "Camera", packageName = "com.example.camera",
            listPermission = mutableListOf(PermissionItem("Camera", "Take pictures"))))
        PackageProvider.pendingPackages.add(AppInfo(nameApp = "Notes", packageName = "com.example.notes"))
        PackageProvider.pendingPackages.add(AppInfo(nameApp = "Contacts", packageName = "com.example.contacts",
            listPermission = mutableListOf(PermissionItem("Contacts", "Read your contacts"))))
        val activity = Robolectric.buildActivity(AppPermissionActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rcv)
        list.layOutRows()

        assertEquals(2, list.adapter!!.itemCount)
        val contactsRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Contacts", contactsRow.findViewById<TextView>(R.id.app_name).text.toString())

        contactsRow.findViewById<View>(R.id.iv_arrow).performClick()
        assertEquals(AppSensitiveDetailsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("com.example.contacts", AppSensitiveDetailsActivity.appSensitive.packageName)
    }
}
