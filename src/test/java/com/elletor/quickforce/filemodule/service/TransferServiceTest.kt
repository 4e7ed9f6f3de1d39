package com.elletor.quickforce.filemodule.service

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import com.phone.manager.clean.security.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import java.io.DataOutputStream
import java.io.File
import java.net.Socket

/** Files and links sent to the listening transfer service, and what its notifier tells of them. */
@RunWith(RobolectricTestRunner::class)
class TransferServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
    private lateinit var service: ServiceController<TransferService>

    @Before
    fun startAsTheTileDoes() {
        shadowOf(app).clearStartedServices() // the Application starts its own service
        app.sendBroadcast(Intent("com.phone.manager.clean.security.action.START_LISTENING").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        service = Robolectric.buildService(TransferService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
    }

    @After
    fun stop() {
        service.destroy()
    }

    private fun texts() = notifications.allNotifications.map { shadowOf(it).contentText.toString() }

    /** Waits up to ten seconds for a notification whose text [matches]. */
    private fun notification(matches: (String) -> Boolean): Notification {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            notifications.allNotifications.find { matches(shadowOf(it).contentText.toString()) }?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no such notification")
    }

    /** Sends one connection's bytes and waits until the service, having told of them, closes it. */
    private fun send(write: DataOutputStream.() -> Unit) = Socket("127.0.0.1", TransferService.PORT).use {
        it.soTimeout = 10_000
        DataOutputStream(it.getOutputStream()).write()
        it.shutdownOutput()
        it.getInputStream().read()
    }

    @Test
    fun receivesTwoFilesIntoDownloadAndALink() {
        val photo = ByteArray(100_000) { it.toByte() }
        send { writeUTF("notes.txt"); writeLong(5); write("hello".toByteArray()) }
        send { writeUTF("photo.jpg"); writeLong(photo.size.toLong()); write(photo) }
        send { writeUTF("http://127.0.0.1/shared") }

        assertEquals("hello", File(downloads, "notes.txt").readText())
        assertArrayEquals(photo, File(downloads, "photo.jpg").readBytes())
        val link = notifications.allNotifications.single { shadowOf(it).contentTitle == app.getString(R.string.service_transfer_notification_url) }
        assertEquals("http://127.0.0.1/shared", shadowOf(link).contentText)
        assertTrue(texts().containsAll(listOf("notes.txt", "photo.jpg").map { app.getString(R.string.service_transfer_status_success, it) }))
        assertTrue(shadowOf(service.get()).isStoppedBySelf) // idle once the transfers ended
    }

    @Test
    fun aSecondFileOfTheSameNameIsNumberedAndLeavesTheFirst() {
        send { writeUTF("notes.txt"); writeLong(5); write("hello".toByteArray()) }
        send { writeUTF("notes.txt"); writeLong(5); write("world".toByteArray()) }

        assertEquals("hello", File(downloads, "notes.txt").readText())
        assertEquals("world", File(downloads, "notes (1).txt").readText())
    }

    @Test
    fun theStopActionCutsATransferShortWithTheErrorNotification() {
        Socket("127.0.0.1", TransferService.PORT).use {
            DataOutputStream(it.getOutputStream()).apply { writeUTF("movie.mp4"); writeLong(1000); write(ByteArray(10)) }
            val progress = notification { text -> text == app.getString(R.string.service_transfer_status_receiving, "movie.mp4") }
            service.withIntent(shadowOf(progress.actions[0].actionIntent).savedIntent).startCommand(0, 2)
            notification { text -> text.startsWith(app.getString(R.string.service_transfer_status_error, "movie.mp4", "")) }
        }
        assertFalse(File(downloads, "movie.mp4").exists())

        // A header with no name can't be written over the empty Download, which stays.
        send { writeUTF(""); writeLong(5); write("hello".toByteArray()) }
        assertTrue(downloads.isDirectory)
    }
}
