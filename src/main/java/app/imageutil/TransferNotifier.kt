package app.imageutil

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.core.app.NotificationCompat
import app.App
import com.phone.manager.clean.security.R
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.filemodule.service.TransferService
import storage.TransferItem

/**
 * Foreground/status notifications for the transfer service.
 *
 * Owns the [NotificationManager], the persistent "server" notification, the per-transfer
 * progress/result/error notifications and the active-transfer bookkeeping.
 *
 * @param service The foreground service used as the notification [Context].
 */
internal class TransferNotifier(private val service: Service) {

	/** The shared [NotificationManager] obtained from [service]. */
	private val notificationManager =
		service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

	/**
	 * The intent attached to the server and result notifications.
	 *
	 * It opens the home screen with the storage root, if there is one, as data and extra.
	 */
	private val contentIntent: PendingIntent

	/** The persistent foreground notification builder; updated as the transfer state changes. */
	private val builder: NotificationCompat.Builder

	/** The id assigned to the next URL notification. */
	private var nextNotificationId = 2

	/** The number of transfers currently in flight, used to decide when to stop the service. */
	private var activeTransfers = 0

	/** While set, the service keeps running even with no active transfers. */
	private var stopped = false

	/**
	 * Builds the content intent from the storage root, the persistent foreground
	 * notification and its stop action.
	 */
	init
	{
		// There is no root when the application has no storage config; the intent then has no data
		// and a null "root" extra.
		val fileRoot = (service.applicationContext as App).storage?.root

		val time = System.currentTimeMillis()
		val stopTitle = service.getString(R.string.ftp_notif_stop_server)

		val intent = Bundle()
		intent.putParcelable("root", fileRoot)

		// Tapping the notification opens the home screen at the storage root.
		val activityIntent = Intent(service, HomeActivity::class.java)
		activityIntent.setPackage("com.phone.manager.clean.security")

		activityIntent.data = fileRoot?.uri

		activityIntent.putExtras(intent)
		// With both flags, an existing home screen instance on top of the stack is reused and gets
		// this intent, instead of a new one being created.
		activityIntent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

		// Request code 0 with FLAG_UPDATE_CURRENT means a later TransferNotifier replaces the
		// extras of the same pending intent.
		contentIntent = PendingIntent.getActivity(
			service, 0, activityIntent,
			PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)

		// On API 26 and above, "transfer_channel" must already be created, or this notification is
		// not shown.
		builder = NotificationCompat.Builder(service, "transfer_channel")
			.setContentIntent(contentIntent)
			.setContentTitle(service.getString(R.string.service_transfer_server_title))
			.setColor(PreferenceManager.getDefaultSharedPreferences(App.getInstance()!!.baseContext).getInt("primaryColor", Color.parseColor("#FFFFFF")))
			.setSmallIcon(R.drawable.ic_stat_server_qf)
			.setLocalOnly(true)
			.setWhen(time)
			.setOngoing(true)
			.setDefaults(Notification.DEFAULT_ALL)
			.setVisibility(Notification.VISIBILITY_PUBLIC)
			.setCategory(Notification.CATEGORY_SERVICE)
			.setPriority(Notification.PRIORITY_MAX)
			.setShowWhen(false)

		val stopIntent = Intent("com.phone.manager.clean.security.action.STOP_LISTENING").setPackage("com.phone.manager.clean.security").putExtras(intent)
		val stopPendingIntent = PendingIntent.getBroadcast(
			service, 0, stopIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
		)

		// Wearable extras and the extender are added only when a wearable is detected.
		val hasWear = DocumentMimes.hasWearable(service)
		val action = NotificationCompat.Action.Builder(R.drawable.ic_action_stop_qf, stopTitle, stopPendingIntent)

		if (hasWear)
		{
			val wearableExtras = Bundle()
			wearableExtras.putInt("flags", 0x05)
			action.extras.putBundle("android.wearable.EXTENSIONS", wearableExtras)

			val wearableExtender = NotificationCompat.WearableExtender()
			wearableExtender.setHintContentIntentLaunchesActivity(true)
			wearableExtender.extend(builder)
		}

		builder.addAction(action.build())
	}

	/**
	 * Stops the service only when the stopped flag is clear and no transfer is active. Returns
	 * true if it asked the service to stop.
	 */
	fun stopIfIdle(): Boolean
	{
		if (!stopped && activeTransfers == 0)
		{
			service.stopSelf()
			return true
		}

		return false
	}

	fun updateForeground()
	{
		// The listening text shows at zero; otherwise the plural uses the count, e.g. 3 gives the
		// three-transfers form.
		val message = if (activeTransfers == 0) service.getString(R.string.service_transfer_server_listening_text) else service.resources.getQuantityString(R.plurals.service_transfer_server_transferring_text, activeTransfers, activeTransfers)
		builder.setContentText(message)
		// The foreground notification always uses id 1. URL ids start at 2, so they never replace
		// it.
		service.startForeground(1, builder.build())
	}

	@Synchronized
	fun onTransferStarted(item: TransferItem)
	{
		// Counted before the foreground refresh so the text includes this transfer.
		activeTransfers++
		updateForeground()

		val notificationId = item.id
		// Result notifications share the item id, so an earlier result for this item is removed
		// here.
		notificationManager.cancel(notificationId)
	}

	@Synchronized
	fun nextId(): Int
	{
		// Synchronized so concurrent callers get distinct ids. The first call returns 2.
		val id = nextNotificationId
		nextNotificationId = id + 1
		return id
	}

	fun showUrlReceived(url: String)
	{
		// The id is also the request code, so each URL notification gets its own pending intent.
		val notificationId = nextId()
		val ctx = service
		val builder = NotificationCompat.Builder(ctx, "receive_channel")
			.setContentIntent(PendingIntent.getActivity(ctx, notificationId, Intent(Intent.ACTION_VIEW, Uri.parse(url)), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT))
			.setContentTitle(ctx.getString(R.string.service_transfer_notification_url))
			.setContentText(url)
			.setSmallIcon(R.drawable.ic_url_qf)

		val notification: Notification = builder.build()
		notificationManager.notify(notificationId, notification)
	}

	@Synchronized
	fun stop()
	{
		stopped = false
		stopIfIdle()
	}

	@Synchronized
	fun checkIdleStop()
	{
		stopIfIdle()
	}

	@Synchronized
	fun updateTransferNotification(item: TransferItem, stopExitIntent: Intent)
	{
		val status = item.status

		// 4 ends with the success message, 3 with the error message
		if (status == 4 || status == 3)
		{
			// The ongoing progress notification under this id is removed before the result is
			// posted under the same id.
			notificationManager.cancel(item.id)
			// A finished transfer of nothing gets no result notification.
			if (status != 4 || item.size > 0L)
			{
				val text: String
				val icon: Int
				if (status == 4)
				{
					text = service.getString(R.string.service_transfer_status_success, item.name)
					icon = R.drawable.ic_action_done_qf
				}
				else
				{
					text = service.getString(R.string.service_transfer_status_error, item.name, item.error)
					icon = R.drawable.ic_action_close_qf
				}

				val builder = NotificationCompat.Builder(service, "receive_channel")
					.setDefaults(Notification.DEFAULT_ALL)
					.setContentIntent(contentIntent)
					.setContentTitle(service.getString(R.string.service_transfer_server_title))
					.setContentText(text)
					.setSmallIcon(icon)

				// Offer a retry action for failed outgoing transfers.
				if (status == 3 && item.type == 2)
				{
					// The caller's intent is modified in place and reused as the retry intent.
					val intent = stopExitIntent
					intent.setClass(service, TransferService::class.java)
					intent.putExtra("EXTRA_ID", item.id)

					val action = NotificationCompat.Action.Builder(
						R.drawable.ic_refresh_qf,
						service.getString(R.string.service_transfer_action_retry),
						PendingIntent.getService(service, item.id, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE)
					)
					builder.addAction(action.build())
				}

				notificationManager.notify(item.id, builder.build())
			}

			// Pairs with the increment in onTransferStarted. A terminal update for an item never
			// started, or repeated, leaves the count off.
			activeTransfers--

			if (!stopIfIdle())
			{
				updateForeground()
			}
		}
		else
		{
			val transferType = item.type

			val progressText: String
			val smallIcon: Int

			// Type 1 is shown as receiving; any other type as sending.
			if (transferType == 1)
			{
				progressText = service.getString(R.string.service_transfer_status_receiving, item.name)
				smallIcon = android.R.drawable.stat_sys_download
			}
			else
			{
				progressText = service.getString(R.string.service_transfer_status_sending, item.name)
				smallIcon = android.R.drawable.stat_sys_upload
			}

			val manager = notificationManager
			val notificationId = item.id

			val builder = NotificationCompat.Builder(service, "receive_channel")
				.setContentIntent(contentIntent)
				.setContentTitle(service.getString(R.string.service_transfer_title))
				.setContentText(progressText)
				.setOngoing(true)
				.setProgress(100, item.progress, false)
				.setSmallIcon(smallIcon)
				.setCategory(Notification.CATEGORY_PROGRESS)

			// The item id is both the extra and the request code, so each transfer's stop action
			// is separate.
			val stopIntent = Intent(service, TransferService::class.java)
				.setAction("com.phone.manager.clean.security.action.STOP_TRANSFER")
				.putExtra("EXTRA_TRANSFER", item.id)

			val action = NotificationCompat.Action.Builder(
				R.drawable.ic_action_stop_qf,
				service.getString(R.string.service_transfer_action_stop),
				PendingIntent.getService(service, item.id, stopIntent, PendingIntent.FLAG_IMMUTABLE)
			)
			builder.addAction(action.build())

			manager.notify(notificationId, builder.build())
		}
	}
}
