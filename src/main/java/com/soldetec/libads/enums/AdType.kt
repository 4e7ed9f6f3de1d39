package com.soldetec.libads.enums

/**
 * The network an ad unit loads from; ALL tries AdMob first, then AppLovin.
 */
enum class AdType {
    Admob, Applovin, ALL
}
