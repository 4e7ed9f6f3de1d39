// Stand-in for the Google Mobile Ads AdMob adapter: only its class names the network extras of a request.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
