package app.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R

/**
 * The app manager's list: icon, name and whether the row is the selected app. A row tap flips
 * the app's isListAppSelect and reports it to [selectListener].
 */
class AppListAdapter(
    val apps: List<AppInfo>,
    @JvmField val selectListener: OnItemClickListener,
) : RecyclerView.Adapter<AppListAdapter.AppViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(appInfo: AppInfo)

        fun onAppSelectChanged(appInfo: AppInfo) = onItemClick(appInfo)
    }

    class AppViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_app_manager, parent, false)
    ) {
        val icon: ImageView = itemView.findViewById(R.id.app_icon)
        val name: TextView = itemView.findViewById(R.id.app_name)
        val selected: RadioButton = itemView.findViewById(R.id.rb_select)
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = AppViewHolder(parent)

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.drawableIcon)
        holder.name.text = app.nameApp
        holder.selected.isChecked = app.isListAppSelect
        holder.itemView.setOnClickListener(AppSelectHandler(app, this, position))
    }
}
