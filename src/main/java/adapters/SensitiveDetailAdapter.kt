package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.phone.manager.clean.security.R
import model.PermissionItem

/** One app's sensitive permissions, title and description, after the header row when one is set. */
class SensitiveDetailAdapter(
    private val permissions: MutableList<PermissionItem>,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mHeaderLayout: LinearLayout? = null

    private val headerCount get() = if (mHeaderLayout == null) 0 else 1

    class PermissionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_sensitive_permission, parent, false)
    ) {
        val title: TextView = itemView.findViewById(R.id.tv_permission_title)
        val description: TextView = itemView.findViewById(R.id.tv_permission_des)
    }

    override fun getItemCount(): Int = headerCount + permissions.size

    override fun getItemViewType(position: Int): Int = if (position < headerCount) HEADER else ITEM

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == HEADER) object : RecyclerView.ViewHolder(mHeaderLayout!!) {} else PermissionViewHolder(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is PermissionViewHolder) return
        val permission = permissions[position - headerCount]
        holder.title.text = permission.title
        holder.description.text = permission.description
    }

    companion object {
        private const val HEADER = 1
        private const val ITEM = 0
    }
}
