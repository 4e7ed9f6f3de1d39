/*
 * Interstitial base whose show gate uses a last-show time and showing flag shared by all
 * subclasses.
 */
package ads.base

import com.soldetec.libads.model.AdModel

abstract class InterstitialAd2(adModel: AdModel) : AdBaseController(adModel) {
    companion object {
        var sharedLastShowTime: Long = -1
        var isShowing: Boolean = false
    }

    fun isShowable(): Boolean {
        // && binds tighter than ||, so the -1 state returns true whatever isShowing is; otherwise
        // adModel.timeShow elapsed milliseconds and no ad showing are both needed.
        return sharedLastShowTime == -1L || System.currentTimeMillis() - sharedLastShowTime >= adModel.timeShow && !isShowing
    }
}
