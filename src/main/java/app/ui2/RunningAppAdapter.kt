/*
 * Lists AppInfo entries as rows with an icon, a name, a selection checkbox and a stop button.
 * onCreateViewHolder looks up each required child by ID and throws if one is absent.
 * onBindViewHolder refills every view from the model on each bind. The adapter never changes
 * AppInfo itself: taps are forwarded to AppAdapterListener, and the checkbox reflects
 * isCheckSelected only as of the last bind.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import views.ViewUtils as MiscUtils
import com.phone.manager.clean.security.R
import com.elletor.quickforce.model.AppInfo
import layoutbinding.ItemAppInfoBinding

class RunningAppAdapter(
    val apps: List<AppInfo>,
    @JvmField val listener: AppAdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_app_info, parent, false)
        // Tracks the next view to be looked up, so the exception names the first missing one. For
        // example, if btn_stop is absent, the message reports btn_stop.
        var missingId = R.id.app_icon
        val appIcon = MiscUtils.findChildViewById(R.id.app_icon, view) as ImageView?
        if (appIcon != null) {
            missingId = R.id.app_name
            val appName = MiscUtils.findChildViewById(R.id.app_name, view) as TextView?
            if (appName != null) {
                missingId = R.id.btn_stop
                val btnStop = MiscUtils.findChildViewById(R.id.btn_stop, view) as AppCompatButton?
                if (btnStop != null) {
                    missingId = R.id.cb_select
                    val cbSelect = MiscUtils.findChildViewById(R.id.cb_select, view) as CheckBox?
                    if (cbSelect != null) {
                        // The inflated root must be a LinearLayout, or this cast throws
                        // ClassCastException.
                        val layout = view as LinearLayout
                        return AppViewHolder(ItemAppInfoBinding(layout, appIcon, appName, btnStop, cbSelect))
                    }
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        val binding = (holder as AppViewHolder).binding
        binding.appIcon.setImageDrawable(app.drawableIcon)
        binding.appName.text = app.nameApp
        // A CheckBox toggles its own state when tapped, before onAppSelected runs. The model value
        // only takes effect again when this row is next bound.
        binding.cbSelect.isChecked = app.isCheckSelected
        binding.cbSelect.setOnClickListener { view: View? -> listener.onAppSelected(app) }
        // The stop button and the whole row both call onAppClicked, so the listener cannot tell
        // which one was tapped.
        binding.btnStop.setOnClickListener { view: View? ->
            listener.onAppClicked(app)
        }
        holder.itemView.setOnClickListener { view: View? -> listener.onAppClicked(app) }
    }

    /**
     * Keeps the binding so onBindViewHolder can reach the row's views without further lookups.
     */
    inner class AppViewHolder(val binding: ItemAppInfoBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Receives taps: onAppSelected for the checkbox, onAppClicked for the row and the stop button.
     */
    interface AppAdapterListener {
        fun onAppSelected(app: AppInfo)
        fun onAppClicked(app: AppInfo)
    }
}
