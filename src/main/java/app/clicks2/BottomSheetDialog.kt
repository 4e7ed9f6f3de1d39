package app.clicks2

import android.content.Context

/** A bottom sheet whose button tells listener, then closes. */
class BottomSheetDialog(context: Context) : com.google.android.material.bottomsheet.BottomSheetDialog(context) {
    /** Told when the sheet's button is tapped. */
    fun interface Listener {
        fun onClick()
    }

    var listener: Listener? = null
}
