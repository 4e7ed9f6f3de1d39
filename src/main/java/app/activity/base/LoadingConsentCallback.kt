/*
 * Drives the loading screen's consent step. When the consent request completes, the loader either
 * proceeds or, if the consent manager is not ready yet, shows the consent form half a second later
 * on the activity's coroutine scope. A request error proceeds at once and then logs the error
 * code. The nested accept listener stores consent in preferences and then shows the form again.
 */
package app.activity.base

import android.os.Handler
import android.os.Looper
import app.applist.AnalyticsLogger
import app.applist.PreferenceStore
import com.google.android.ump.FormError as ConsentError
import privacy.ConsentManager.ConsentFormCallback
import privacy.ConsentManager.ConsentRequestCallback
import com.elletor.quickforce.appmodule.activity.LoadingActivity
import kotlinx.coroutines.launch

// Callback for consent request, delegating to the activity.
class LoadingConsentCallback(private val activity: LoadingActivity) : ConsentRequestCallback {

    override fun onConsentReady() {
        val activity = this.activity
        if (activity.getConsentManager()!!.isReady()) {
            activity.proceedOnce()
        } else {
            // The 500 ms delay is posted on the main looper, and the form request then runs inside
            // activity.scope.
            Handler(Looper.getMainLooper()).postDelayed({
                activity.scope.launch {
                    LoadingActivity.showConsentForm(activity)
                }
            }, 500L)
        }
    }

    /**
     * Proceeding comes before logging, so a null error still lets loading continue.
     */
    override fun onRequestError(consentError: ConsentError?) {
        activity.proceedOnce()
        consentError?.let {
            val code = it.errorCode
            AnalyticsLogger.logEvent(
                "on_consent_request_error_code_$code",
                "on_consent_request_error_code_$code",
                "on_consent_request_error_code_$code"
            )
        }
    }

    class ConsentFormAcceptListener(private val activity: LoadingActivity) : ConsentFormCallback {

        override fun onAccept() {
            PreferenceStore.putBoolean("TAG_CONSENT_GOOGLE", true)
            activity.scope.launch {
                LoadingActivity.showConsentForm(activity)
            }
        }
    }
}
