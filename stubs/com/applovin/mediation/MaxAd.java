// Stand-in for AppLovin MAX (com.applovin.mediation): a loaded ad; the stand-in never loads one.
package com.applovin.mediation;

public interface MaxAd {
}
