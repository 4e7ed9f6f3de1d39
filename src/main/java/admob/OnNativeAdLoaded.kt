package admob

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import kotlinx.coroutines.launch
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * The on-demand load of AdmobNative.showNative: a loaded ad is rendered in the layout, the result
 * is set and the waiting caller is woken.
 */
class OnNativeAdLoaded(
    private val owner: AdmobNative,
    private val callBack: Ref.BooleanRef,
    private val lock: ReentrantLock,
    private val activity: Activity,
    private val layout: FrameLayout,
    private val layoutId: Int,
    shimmerLayoutId: Int,
    private val condition: Condition
) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        callBack.element = true
        owner.scope.launch {
            showNativeAd(owner, activity, layout, nativeAd, layoutId)
        }
        lock.withLock {
            condition.signalAll()
        }
    }
}
