package adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elletor.quickforce.apppermissionmodule.activity.ArrowClickListener
import com.elletor.quickforce.model.AppInfo
import com.phone.manager.clean.security.R

/** The apps that request sensitive permissions, each with its count and an arrow to its details. */
class PermissionAdapter(
    private val activity: Activity,
    var apps: ArrayList<AppInfo>,
) : RecyclerView.Adapter<PermissionAdapter.PermissionViewHolder>() {
    var listener: ArrowClickListener? = null

    class PermissionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_app_permission, parent, false)
    ) {
        val icon: ImageView = itemView.findViewById(R.id.app_icon)
        val name: TextView = itemView.findViewById(R.id.app_name)
        val count: TextView = itemView.findViewById(R.id.tv_permission_count)
        val arrow: ImageView = itemView.findViewById(R.id.iv_arrow)
    }

    override fun getItemCount(): Int = apps.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = PermissionViewHolder(parent)

    override fun onBindViewHolder(holder: PermissionViewHolder, position: Int) {
        val app = apps[position]
        holder.icon.setImageDrawable(app.drawableIcon)
        holder.name.text = app.nameApp
        holder.count.text = activity.getString(R.string.sensitive_permission_count, app.listPermission.size)
        holder.arrow.setOnClickListener { listener?.onArrowClick(app) }
    }
}
