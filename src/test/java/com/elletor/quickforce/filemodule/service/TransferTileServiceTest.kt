package com.elletor.quickforce.filemodule.service

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.graphics.drawable.Icon
import android.service.quicksettings.Tile
import com.phone.manager.clean.security.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TransferTileServiceTest {
    @Test
    fun tileStartsAndStopsTheTransferServiceWithItsNotification() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).clearStartedServices() // the Application starts its own service
        val tile = Robolectric.buildService(TransferTileService::class.java).create().get()
        tile.qsTile.icon = Icon.createWithResource(app, R.drawable.ic_stat_server_qf)
        tile.onStartListening()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)

        tile.onClick()
        ShadowLooper.idleMainLooper()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        val start = shadowOf(app).nextStartedService
        assertEquals(TransferService::class.java.name, start.component!!.className)

        val controller = Robolectric.buildService(TransferService::class.java, start).create().startCommand(0, 1)
        val service = controller.get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(app.getString(R.string.service_transfer_server_title), shadowOf(notification).contentTitle)
        assertEquals(app.getString(R.string.ftp_notif_stop_server), notification.actions[0].title)

        val running = ActivityManager.RunningServiceInfo().apply { this.service = ComponentName(app, TransferService::class.java) }
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(running))
        tile.onStartListening()
        assertEquals(Tile.STATE_ACTIVE, tile.qsTile.state)
        notification.actions[0].actionIntent.send()
        ShadowLooper.idleMainLooper()
        assertEquals(TransferService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        tile.onClick()
        assertEquals(Tile.STATE_INACTIVE, tile.qsTile.state)
        controller.destroy() // frees the service's port
    }
}
