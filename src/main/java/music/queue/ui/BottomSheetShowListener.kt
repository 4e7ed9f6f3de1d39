/*
 * Runs when the queue's BottomSheetDialog appears and turns its standard design_bottom_sheet
 * container into a full-height sheet that opens expanded and cannot be dragged.
 */
package music.queue.ui

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.phone.manager.clean.security.R

class BottomSheetShowListener(
    private val owner: QueueBottomSheet
) : DialogInterface.OnShowListener {
    override fun onShow(di: DialogInterface) {
        val dialog = di as BottomSheetDialog
        val bottomSheetDialog = dialog.findViewById<View>(R.id.design_bottom_sheet)
        // If the dialog has no such container, the sheet keeps its default behavior.
        if (bottomSheetDialog != null) {
            val behavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(bottomSheetDialog)
            behavior.isDraggable = false
            val layoutParams =
                bottomSheetDialog.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Reassigning the params is what applies the MATCH_PARENT height to the view.
            bottomSheetDialog.layoutParams = layoutParams
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
