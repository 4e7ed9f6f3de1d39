package callbacks

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import privacy.ConsentManager

/** Failure listener of a consent information update; kind picks what the target is told. */
class ConsentUpdateFailureListener(val target: Any, val kind: Int) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(error: FormError) {
        when (kind) {
            8 -> (target as ConsentManager.ConsentRequestCallback).onRequestError(error)
        }
    }
}
