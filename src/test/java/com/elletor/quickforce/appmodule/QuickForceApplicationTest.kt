package com.elletor.quickforce.appmodule

import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import app.applist.AppsLoaded
import app.applist.PackageProvider
import com.onesignal.j3_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class QuickForceApplicationTest {
    @Test
    fun startsWithChannelsTickReceiverPermissionMapAndConfig() {
        val app = RuntimeEnvironment.getApplication() as QuickForceApplication
        shadowOf(Looper.getMainLooper()).idle()
        val manager = app.getSystemService(NotificationManager::class.java)
        assertNotNull(manager.getNotificationChannel("app_running_channel"))
        assertNotNull(manager.getNotificationChannel("NOTIFICATION_CHANNEL_REMIND_AUTO_START"))
        assertTrue(shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(Intent.ACTION_TIME_TICK) })
        // SEND_SMS has its own texts, not those of RECORD_AUDIO.
        assertEquals(app.getString(com.phone.manager.clean.security.R.string.per_send_sms),
            PackageProvider.permissionMap["android.permission.SEND_SMS"]!!.title)
        // The remote-config defaults reach the app's config holder.
        assertEquals(5L, j3_2.l0)
    }

    @Test
    fun anInstalledAppJoinsTheListWithItsDangerousPermissions() {
        val app = RuntimeEnvironment.getApplication() as QuickForceApplication
        // The start's own load of the installed apps ends first, so only the broadcast adds this one.
        AppsLoaded.await()
        val info = PackageInfo()
        info.packageName = "com.example.notes"
        info.applicationInfo = ApplicationInfo().apply { packageName = "com.example.notes"; flags = 0 }
        info.requestedPermissions = arrayOf("android.permission.READ_SMS", "android.permission.INTERNET")
        shadowOf(app.packageManager).installPackage(info)

        // The manifest's App Startup provider, which Robolectric doesn't start, sets up WorkManager for the cleaner's receiver.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")))
        shadowOf(Looper.getMainLooper()).idle()

        val added = PackageProvider.appList.first { it.packageName == "com.example.notes" }
        assertEquals(listOf(PackageProvider.permissionMap["android.permission.READ_SMS"]), added.listPermission)
        assertEquals(1, added.normalPermissionCount)
    }
}
