package app.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.phone.manager.clean.security.R

/**
 * A fragment that shows one list (the RecyclerView with id recyclerview) and, while the list is
 * loading, a progress view (android:id/progress) in its place.
 */
open class BaseFragment : Fragment() {
    fun recyclerView(): RecyclerView? = view?.findViewById(R.id.recyclerview)

    fun setRecyclerAdapter(adapter: RecyclerView.Adapter<*>?) {
        recyclerView()?.adapter = adapter
    }

    /** Shows the list when its items are in (true), the progress while they load (false). */
    fun refreshItems(shown: Boolean) {
        recyclerView()?.visibility = if (shown) View.VISIBLE else View.GONE
        view?.findViewById<View>(android.R.id.progress)?.visibility = if (shown) View.GONE else View.VISIBLE
    }
}
