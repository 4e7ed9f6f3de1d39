/*
 * Holds the settings for one ad placement: its AdMob and AppLovin ids, a cached controller for
 * each network, its format and type, and display flags.
 */
package com.soldetec.libads.model

import androidx.annotation.Keep
import ads.base.AdBaseController
import com.soldetec.libads.enums.AdFormat
import com.soldetec.libads.enums.AdType

@Keep
class AdModel {
     var position: String? = null
     var name: String? = null
     var tag: String? = null
     var adFormat: AdFormat? = null
     var adType: AdType = AdType.ALL
     var idAdApplovin: String? = null
     var idAdmob: String? = null
     var cacheAdMob: AdBaseController? = null
     var cacheAdApplovin: AdBaseController? = null
     /**
      * These are vals with initializers, so every instance has 1 and true.
      */
     val maxAds = 1
     val isEnable = true
     var isNativeCache = false
          private set
     var isAllowLoadNext = true

    var timeShow: Long = 4500

}
