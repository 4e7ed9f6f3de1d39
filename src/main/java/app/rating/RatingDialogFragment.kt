package app.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.phone.manager.clean.security.R

/** The rate-us dialog: five stars, each handled by one of the Rate*Listener classes of this package. */
class RatingDialogFragment : DialogFragment() {
    /** Told once the user has rated. */
    interface Callback {
        fun onRated()
    }

    @JvmField
    var callback: Callback? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_rating, container, false)
        // One and two stars are a low rating, three to five a high one.
        view.findViewById<View>(R.id.star_1).setOnClickListener(RateOneClickListener(view, this))
        view.findViewById<View>(R.id.star_2).setOnClickListener(RateOneAltClickListener(view, this))
        view.findViewById<View>(R.id.star_3).setOnClickListener(RateFiveOrActionListener(0, view, this))
        view.findViewById<View>(R.id.star_4).setOnClickListener(RateFiveOrListListener(0, view, this))
        view.findViewById<View>(R.id.star_5).setOnClickListener(RateMultiActionListener(0, view, this))
        return view
    }

    companion object {
        /** The star choice last shown. */
        @JvmField
        var index = 0
    }
}
