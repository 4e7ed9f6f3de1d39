package com.elletor.quickforce.apppermissionmodule.activity

import app.applist.layOutRows
import android.net.Uri
import android.provider.Settings
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R
import model.PermissionItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppSensitiveDetailsActivityTest {
    @Test
    fun listsTheAppsSensitivePermissionsAndOpensItsSystemDetails() {
        AppSensitiveDetailsActivity.appSensitive = AppInfo(
            nameApp = "Camera App",
            packageName = "com.example.camera",
            listPermission = mutableListOf(
                PermissionItem("Camera", "Take pictures and videos"),
                PermissionItem("Contacts", "Read your contacts"),
            ),
            normalPermissionCount = 5,
        )
        val activity = Robolectric.buildActivity(AppSensitiveDetailsActivity::class.java).setup().get()

        assertEquals("Camera App", activity.findViewById<TextView>(R.id.tv_sensitive_app_name).text.toString())
        assertEquals("5", activity.findViewById<TextView>(R.id.tv_normal_count).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.rv_sensitive_detail)
        list.layOutRows()
        // The header row, then one row per permission.
        assertEquals(3, list.adapter!!.itemCount)
        val firstRow = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Camera", firstRow.findViewById<TextView>(R.id.tv_permission_title).text.toString())
        assertEquals("Take pictures and videos", firstRow.findViewById<TextView>(R.id.tv_permission_des).text.toString())

        activity.findViewById<TextView>(R.id.tv_view_details).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals(Uri.parse("package:com.example.camera"), intent.data)
    }
}
