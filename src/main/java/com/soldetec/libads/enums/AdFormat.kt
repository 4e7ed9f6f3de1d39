package com.soldetec.libads.enums

/**
 * What an ad unit shows: an app-open ad, a full-screen interstitial, a native ad or a banner.
 * Read from ads.json by name.
 */
enum class AdFormat {
    Open, Full, Native, Banner
}
