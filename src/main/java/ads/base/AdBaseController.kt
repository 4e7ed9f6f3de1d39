/*
 * Holds an ad's AdModel, the load and show callback contracts, and a per-instance last-show time
 * that starts at -1.
 */
package ads.base

import com.soldetec.libads.model.AdModel

abstract class AdBaseController(val adModel: AdModel) {
    interface AdCallback {
        fun onLoaded()
        fun onFailed()
    }

    interface AdShowListener {
        fun onAdShowed()
        fun onAdDismissed()
    }

    var lastShowTime: Long = -1
}
