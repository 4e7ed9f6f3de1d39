// Stand-in for Google Mobile Ads (com.google.android.gms.ads): no ad network is reached; every load answers "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
