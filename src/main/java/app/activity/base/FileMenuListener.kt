package app.activity.base

import android.view.MenuItem
import android.widget.PopupMenu
import com.elletor.quickforce.appmodule.activity.HomeActivity

/** Items of the home screen's file menu (popup_file); none of them has an action yet. */
class FileMenuListener(private val activity: HomeActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean = false
}
