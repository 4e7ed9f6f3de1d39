package viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.phone.manager.clean.security.R

/** Views of item_white_list. */
class ItemWhiteListBinding(private val root: LinearLayout, val appIcon: ImageView, val appName: TextView, val checkBox: CheckBox) {
    fun getRoot(): LinearLayout = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): ItemWhiteListBinding {
            val root = inflater.inflate(R.layout.item_white_list, parent, false) as LinearLayout
            return ItemWhiteListBinding(root, root.findViewById(R.id.app_icon), root.findViewById(R.id.app_name), root.findViewById(R.id.check_box))
        }
    }
}
