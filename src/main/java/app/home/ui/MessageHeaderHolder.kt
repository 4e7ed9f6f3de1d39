/*
 * Shows a header row with an icon, a title and an optional background tinted from the stored
 * primaryColor preference. One constructor always uses the header layout. The other picks a grid
 * or list message layout from the browser fragment's span count, the same way the loading row
 * does.
 */
package app.home.ui

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.activity.BaseActivity
import prefs.AppPrefs
import app.ui.BrowserFragment
import com.phone.manager.clean.security.R

class MessageHeaderHolder : ItemHolder {

    /**
     * The views are looked up lazily on first use; a layout without R.id.background leaves
     * backgroundView null, and bindHeader then skips the tint.
     */
    private val iconView by lazy { itemView.findViewById<View>(android.R.id.icon) as ImageView }
    private val titleView by lazy { itemView.findViewById<View>(android.R.id.title) as TextView }
    private val backgroundView by lazy { itemView.findViewById<View?>(R.id.background) }

    constructor(activity: BaseActivity, parent: ViewGroup?) :
            super(activity, parent, R.layout.item_message_header_qf)

    constructor(holder: ViewHolderFactory.Holder, activity: BaseActivity, parent: ViewGroup?) :
            super(activity, parent, messageLayout(holder))

    companion object {
        private fun messageLayout(holder: ViewHolderFactory.Holder): Int {
            val fragment = (holder as BrowserFragment.BrowserHolder).fragment
            return if (BrowserFragment.settings(fragment).spanCount == 2) {
                R.layout.item_message_grid_qf
            } else {
                R.layout.item_message_list_qf
            }
        }
    }

    override fun bindHeader(iconRes: Int, title: String?) {
        iconView.setImageResource(iconRes)
        titleView.setText(title)

        val bg = backgroundView
        // The color is read on every bind and falls back to white when no primaryColor has been
        // saved, so a changed preference shows on the next bind.
        bg?.setBackgroundColor(
            AppPrefs.getPreferences().getInt("primaryColor", Color.parseColor("#FFFFFF"))
        )
    }
}
