package com.applovin.exoplayer2.a

import com.google.android.ump.ConsentInformation
import privacy.ConsentManager

/** Success listener of a consent information update; kind picks what the targets are told. */
class u_2(val kind: Int, val first: Any, val second: Any) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        when (kind) {
            // The splash's consent flow: the update is in, the callback decides what follows.
            9 -> (second as ConsentManager.ConsentRequestCallback).onConsentReady()
        }
    }
}
