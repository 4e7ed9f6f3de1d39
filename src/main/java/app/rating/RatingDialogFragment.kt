package app.rating

import androidx.fragment.app.DialogFragment

/** The rate-us dialog; its star choices are handled by the Rate*Listener classes of this package. */
class RatingDialogFragment : DialogFragment() {
    /** Told once the user has rated. */
    interface Callback {
        fun onRated()
    }

    @JvmField
    var callback: Callback? = null

    companion object {
        /** The star choice last shown. */
        @JvmField
        var index = 0
    }
}
