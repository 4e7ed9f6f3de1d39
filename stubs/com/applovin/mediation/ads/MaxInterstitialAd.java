// Stand-in for AppLovin MAX (com.applovin.mediation): an interstitial whose load answers "no fill".
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
