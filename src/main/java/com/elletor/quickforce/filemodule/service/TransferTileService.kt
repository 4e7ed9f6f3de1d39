/*
 * Keeps a Quick Settings tile in step with whether TransferService is running, checking the
 * running-service list each time the tile starts listening. A click sends a start or stop
 * broadcast to a fixed package and flips the tile at once, without waiting for confirmation. When
 * listening stops, the tile is reset to inactive. applyTileState is the single place that sets the
 * state and the icon tint.
 */
package com.elletor.quickforce.filemodule.service

import android.annotation.TargetApi
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService

@TargetApi(Build.VERSION_CODES.N)
class TransferTileService : TileService() {

    override fun onCreate() {
        super.onCreate()

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    override fun onStartListening() {
        super.onStartListening()

        // 检查后台服务是否开启
        val activityManager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Integer.MAX_VALUE puts no cap on how many running services are returned.
        val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)

        // The match uses the fully qualified class name.
        val foregroundService = runningServices.any { it.service.className == TransferService::class.java.name }



        if (foregroundService) {
           applyTileState(Tile.STATE_ACTIVE)
        } else {
            applyTileState(Tile.STATE_INACTIVE)
        }


    }

    override fun onStopListening() {
        super.onStopListening()
        // 设置初始状态
        applyTileState(Tile.STATE_INACTIVE)
    }

    override fun onClick() {
        super.onClick()


        // Any other state, such as STATE_UNAVAILABLE, makes a click do nothing.
        when (qsTile.state) {
            Tile.STATE_ACTIVE -> {
                // 停止后台服务
                val intent = Intent("com.phone.manager.clean.security.action.STOP_LISTENING")
                val extras = Bundle()
                intent.putExtras(extras)
                // setPackage limits delivery to receivers in that one package.
                intent.setPackage("com.phone.manager.clean.security")
                sendBroadcast(intent)
                applyTileState(Tile.STATE_INACTIVE)

            }

            Tile.STATE_INACTIVE -> {
                // 开启后台服务
                val intent = Intent("com.phone.manager.clean.security.action.START_LISTENING")
                val extras = Bundle()
                intent.putExtras(extras)
                intent.setPackage("com.phone.manager.clean.security")
                sendBroadcast(intent)
                applyTileState(Tile.STATE_ACTIVE)
            }
        }


    }


    fun applyTileState(state: Int) {
        // qsTile is null when the tile is not bound, and then nothing changes.
        qsTile?.let {
            it.state = state
            val drawable = it.icon
            // Every state other than active, including unavailable, gets the gray tint.
            if (state != Tile.STATE_ACTIVE) {
                drawable.setTint(Color.GRAY)
            } else {
                drawable.setTint(Color.WHITE)
            }
            // Without updateTile, the new state and tint are not shown.
            it.updateTile()
        }
    }

}
