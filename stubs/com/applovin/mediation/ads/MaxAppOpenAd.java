// Stand-in for AppLovin MAX (com.applovin.mediation): an app-open ad whose load answers "no fill".
package com.applovin.mediation.ads;

import android.content.Context;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
