package base

import android.app.Activity
import android.text.style.ClickableSpan
import android.view.View
import com.elletor.quickforce.privacymodule.PrivacyManager

/** The terms of use link of the start screen: the page in the privacy module's dialog. */
class SecondLinkSpan(private val activity: Activity) : ClickableSpan() {
    override fun onClick(widget: View) {
        PrivacyManager.getInstance().showDescOfTermsDialog(activity, null)
    }
}
