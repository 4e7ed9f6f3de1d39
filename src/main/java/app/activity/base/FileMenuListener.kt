package app.activity.base

import android.provider.DocumentsContract
import android.view.MenuItem
import android.widget.PopupMenu
import app.events.ReloadEvent
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus

/** Items of the home screen's file menu (popup_file): "create new" makes a folder in the root shown. */
class FileMenuListener(private val activity: HomeActivity) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val root = activity.homeFragment.rootDocument
        if (item.itemId != R.id.menu_create_new || root == null) return false
        DocumentsContract.createDocument(activity.contentResolver, root.documentUri, DocumentsContract.Document.MIME_TYPE_DIR, activity.getString(R.string.new_folder))
        EventBus.getDefault().post(ReloadEvent())
        return true
    }
}
