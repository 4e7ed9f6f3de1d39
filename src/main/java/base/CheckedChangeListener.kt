package base

import android.widget.CompoundButton
import com.elletor.quickforce.appmodule.activity.StartActivity

/** The privacy checkbox: the Start button works only while it is checked. */
class CheckedChangeListener(private val activity: StartActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        activity.binding.privacyBinding.startbtn.isEnabled = isChecked
    }
}
