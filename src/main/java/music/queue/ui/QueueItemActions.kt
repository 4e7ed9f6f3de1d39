/*
 * Handles taps on queue rows. A row tap plays the item through MusicQueueManager, starts
 * BackgroundModeService for the new current item and closes the queue sheet. The more button opens
 * a separate bottom sheet whose move-up and delete rows are wired to AddNextClickListener and
 * ToggleQueueClickListener.
 */
package music.queue.ui

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.musicui.MusicAdapter
import app.playback.MusicQueueManager
import app.util2.MiscUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.card.MaterialCardView
import com.phone.manager.clean.security.R
import com.elletor.quickforce.filemodule.music.model.MediaItem
import com.elletor.quickforce.filemodule.music.service.BackgroundModeService

internal class QueueItemActions(
    private val owner: QueueBottomSheet
) : MusicAdapter.MusicItemListener {
    override fun onItemClick(item: MediaItem) {
        MusicQueueManager.playItem(item)
        // The intent is built from the manager's current item after playItem, not from the tapped
        // item. If that item is null no service starts, but the sheet is still dismissed.
        val currentItem = MusicQueueManager.currentItem
        if (currentItem != null) {
            val mServiceIntent = Intent(owner.context, BackgroundModeService::class.java)
            mServiceIntent.putExtra(
                "isRebind",
                false
            )
            // Online items send getVideoId() and local items send their path, both under the
            // videoId key.
            mServiceIntent.putExtra(
                "videoId",
                if (currentItem.isOnline) currentItem.getVideoId() else currentItem.path
            )
            mServiceIntent.putExtra(
                "position",
                0L
            ) // play from the beginning for a new item
            mServiceIntent.putExtra(
                "keepQueue",
                true
            )
            // When the sheet is no longer attached, context is null and the service is not
            // started.
            owner.context?.startService(mServiceIntent)
        }
        owner.dismiss()
    }

    override fun onMoreClick(item: MediaItem) {
        // Each tap on more builds a new dialog.
        val bottomSheetDialog = BottomSheetDialog(owner.requireContext())

        // inflate your custom layout
        val dialogView: View = owner.layoutInflater.inflate(
            R.layout.bottom_sheet_queue_track_option,
            null,
            false
        )

        // bind views; the id of the first missing one is reported
        var missingId = R.id.btDelete
        // Lookups run in the order btDelete, btMoveUp, ivDelete, ivMoveUp, tvDelete, tvMoveUp.
        // missingId holds the current one, so the exception names the first view that is not
        // found. The icons and labels are checked but not kept.
        val btDelete = MiscUtils.findChildViewById(R.id.btDelete, dialogView) as RelativeLayout?
        if (btDelete != null) {
            missingId = R.id.btMoveUp
            val btMoveUp = MiscUtils.findChildViewById(R.id.btMoveUp, dialogView) as RelativeLayout?
            if (btMoveUp != null) {
                missingId = R.id.ivDelete
                if ((MiscUtils.findChildViewById(R.id.ivDelete, dialogView) as ImageView?) != null) {
                    missingId = R.id.ivMoveUp
                    if ((MiscUtils.findChildViewById(R.id.ivMoveUp, dialogView) as ImageView?) != null) {
                        missingId = R.id.tvDelete
                        if ((MiscUtils.findChildViewById(R.id.tvDelete, dialogView) as TextView?) != null) {
                            missingId = R.id.tvMoveUp
                            if ((MiscUtils.findChildViewById(R.id.tvMoveUp, dialogView) as TextView?) != null) {
                                // The option layout's root has to be a MaterialCardView.
                                val cardView = dialogView as MaterialCardView

                                // set click listeners
                                btMoveUp.setOnClickListener(
                                    AddNextClickListener(item, owner, bottomSheetDialog)
                                )
                                // Both listeners get the item, the queue sheet and this dialog.
                                btDelete.setOnClickListener(
                                    ToggleQueueClickListener(item, owner, bottomSheetDialog)
                                )

                                // setup dialog
                                bottomSheetDialog.setCancelable(true)
                                bottomSheetDialog.setContentView(cardView)
                                bottomSheetDialog.show()
                                return
                            }
                        }
                    }
                }
            }
        }
        val resourceName = dialogView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
