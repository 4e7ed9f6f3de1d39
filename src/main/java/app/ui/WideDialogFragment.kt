/*
 * Shows its dialog as an AlertDialog that, once displayed, gets styled buttons and a centered
 * window 95% as wide as the screen. onActivityCreated attaches DialogShowListener only when the
 * fragment shows a dialog. In onShow, the listener fetches the positive, negative and neutral
 * buttons through ButtonHelper, styles each one, and then rewrites the window attributes.
 */
package app.ui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.App
import app.dialog.BaseDialogFragment
import app.imageutil.ButtonStyler

class WideDialogFragment : BaseDialogFragment() {
    /**
     * A dialog exists only when showsDialog is true, so the check must come before the non-null
     * assertion.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (showsDialog) dialog!!.setOnShowListener(DialogShowListener())
    }

    /**
     * Styles the dialog buttons and widens the dialog to 95% of the screen width once it is shown.
     */
    inner class DialogShowListener : DialogInterface.OnShowListener {
        override fun onShow(dialogInterface: DialogInterface) {
            try {
                val DEFAULT_INDEX = 0
                val d = this@WideDialogFragment.dialog
                // ButtonHelper casts the dialog to AlertDialog; if any step throws, the catch
                // below skips all later styling and the resize.
                ButtonStyler.style(ButtonHelper.getButton2(d, DialogInterface.BUTTON_POSITIVE))
                ButtonStyler.style(ButtonHelper.getButton2(d, DialogInterface.BUTTON_NEGATIVE))
                ButtonStyler.style(ButtonHelper.getButton2(d, DialogInterface.BUTTON_NEUTRAL))

                val dialog = this@WideDialogFragment.dialog

                if (dialog != null && dialog.window != null) {

                    val ctx = App.context()!!

                    val displayMetrics = ctx.getResources().getDisplayMetrics()
                    val dialogWidth = displayMetrics.widthPixels

                    val layoutParams = if (dialog!!.window != null) dialog!!.window!!.attributes else null
                    if (layoutParams != null) {
                        // The width comes from the app context's display metrics; for example,
                        // 1080 pixels gives (1080 * 0.95).toInt() = 1026.
                        layoutParams!!.width = (dialogWidth * 0.95).toInt()
                    }
                    if (layoutParams != null) {
                        layoutParams!!.gravity = Gravity.CENTER
                    }

                    // Setting the attributes again applies the changed width and gravity to the
                    // window already shown.
                    dialog!!.window?.setAttributes(layoutParams)

                }

            } catch (e: Exception) {

            }

        }
    }

    object ButtonHelper {
        /**
         * Casts the dialog to AlertDialog and returns the button for the given BUTTON_* constant.
         */
        fun getButton2(d: Dialog?, which: Int): Button {
            return (d as AlertDialog?)!!.getButton(which)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
