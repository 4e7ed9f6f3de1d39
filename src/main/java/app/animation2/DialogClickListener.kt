package app.animation2

import android.content.Intent
import android.view.View
import app.applist.PreferenceStore
import app.parcel.ParcelData
import app.sortdialog.SortBottomSheet
import com.elletor.quickforce.bigfilemodule.activity.BigFileActivity
import com.elletor.quickforce.appmodule.activity.LanguageActivity
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
import com.phone.manager.clean.security.R
import org.greenrobot.eventbus.EventBus
import uh.LanguageChangedEvent

/**
 * Click listener shared by several screens; kind picks the target's action.
 */
class DialogClickListener(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Accept on the language screen opened from Settings: the pick is saved and applies
            // from the next screen on.
            3 -> {
                val activity = target as LanguageActivity
                val selected = activity.selectedItem ?: activity.selectedItemLazy
                PreferenceStore.putString("TAG_LANGUAGE", selected.language)
                EventBus.getDefault().post(LanguageChangedEvent())
                activity.finish()
            }
            // "Clean now" on the first scan's result: the junk clean screen.
            5 -> {
                val activity = target as StartActivity
                activity.startActivity(Intent(activity, CleanActivity::class.java))
                activity.finish()
            }
            // The big-file list's file-type filter.
            6 -> {
                val activity = target as BigFileActivity
                val sheet = SortBottomSheet()
                sheet.items = listOf(10 to R.string.all_files, 0 to R.string.images, 1 to R.string.videos,
                    2 to R.string.audios, 3 to R.string.documents, 9 to R.string.order_other).map { (type, label) ->
                    ParcelData().apply { index = type; this.label = activity.getString(label); selected = type == activity.filterType }
                }
                sheet.title = activity.getString(R.string.file_type)
                sheet.listener = object : SortBottomSheet.SortListener {
                    override fun onItemSelected(i: Int) {
                        activity.filterType = i
                        activity.refreshFileList()
                    }

                    override fun onDismiss() {}
                }
                sheet.show(activity.supportFragmentManager, null)
            }
        }
    }
}
