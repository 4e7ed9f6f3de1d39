package base

import app.applist.AnalyticsLogger
import com.elletor.quickforce.appmodule.activity.LoadingActivity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError

/**
 * Dismissal listener of the consent form. Kind 0: the splash goes on (a form error is logged);
 * kind 1: hands the dismissal to the kind-0 listener it wraps.
 */
class ConsentFormCallback(val target: Any, val kind: Int) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(error: FormError?) {
        when (kind) {
            0 -> {
                (target as LoadingActivity).proceedOnce()
                if (error != null) {
                    AnalyticsLogger.logEvent("consent_form_error", "consent_form_error", "consent_form_error")
                }
            }
            1 -> (target as ConsentFormCallback).onConsentFormDismissed(error)
        }
    }
}
