/*
 * Lists AppInfo entries with an icon, a name and a checkbox showing isWhiteList. Each bind copies
 * those three values from the model. A tap on the checkbox and a tap on the row both call
 * onAppClick with the bound app. The adapter leaves any model change to the listener.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elletor.quickforce.model.AppInfo
import viewbinding.ItemWhiteListBinding

class WhiteListAdapter(
    val apps: List<AppInfo>,
    val listener: WhiteListListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder?>() {
    interface WhiteListListener {
        fun onAppClick(app: AppInfo?)
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return WhiteListViewHolder(
            ItemWhiteListBinding.inflate(
                LayoutInflater.from(
                    parent.context
                ), parent
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val app = apps[position]
        val binding = (holder as WhiteListViewHolder).binding
        binding.appIcon.setImageDrawable(app.drawableIcon)
        binding.appName.text = app.nameApp
        // The checkbox shows isWhiteList as of this bind. A tap toggles it on screen before the
        // listener runs, so it stays in that state until the row is rebound.
        binding.checkBox.isChecked = app.isWhiteList
        binding.checkBox.setOnClickListener { view: View? -> listener.onAppClick(app) }
        // The row and the checkbox share one callback, so the listener cannot tell which one was
        // tapped.
        holder.itemView.setOnClickListener { view: View? -> listener.onAppClick(app) }
    }

    inner class WhiteListViewHolder(val binding: ItemWhiteListBinding) :
        RecyclerView.ViewHolder(binding.getRoot())
}
