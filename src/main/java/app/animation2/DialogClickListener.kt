package app.animation2

import android.content.Intent
import android.view.View
import app.applist.PreferenceStore
import com.elletor.quickforce.appmodule.activity.LanguageActivity
import com.elletor.quickforce.appmodule.activity.StartActivity
import com.elletor.quickforce.cleanmodule.activity.CleanActivity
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
        }
    }
}
