// Stand-in for AppLovin MAX (com.applovin.mediation): what its app-open ads and interstitials share; a load answers "no fill".
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxError.post(() -> {
            if (listener != null) listener.onAdLoadFailed(adUnitId, MaxError.NO_FILL);
        });
    }

    /** Nothing is loaded, so nothing shows. */
    public void showAd() {
    }

    /** Nothing is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void destroy() {
    }
}
