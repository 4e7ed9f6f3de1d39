package privacy

import android.content.Context
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** The app's access to the user's ad consent (Google UMP). */
class ConsentManager(context: Context) {
    companion object {
        var instance: ConsentManager? = null
    }

    /** Told how a consent information update ended. */
    interface ConsentRequestCallback {
        fun onConsentReady()

        fun onRequestError(consentError: FormError?)
    }

    /** Told when the user accepts the consent form. */
    interface ConsentFormCallback {
        fun onAccept()
    }

    val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    fun canRequestAds(): Boolean = consentInformation.canRequestAds()

    fun isReady(): Boolean = canRequestAds()
}
