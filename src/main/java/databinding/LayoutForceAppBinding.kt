package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.phone.manager.clean.security.R

/** Views of layout_force_app. */
class LayoutForceAppBinding(val root: LinearLayout, val ivIcon: ImageView, val tvLoading: TextView) {
    companion object {
        fun inflate(inflater: LayoutInflater): LayoutForceAppBinding {
            val root = inflater.inflate(R.layout.layout_force_app, null, false) as LinearLayout
            return LayoutForceAppBinding(root, root.findViewById(R.id.iv_icon), root.findViewById(R.id.tv_loading))
        }
    }
}
