/*
 * Fills a FrameLayout with an AdMob native ad, taken from a pool or freshly loaded, and blocks the
 * caller until the outcome is known. handleLoadedAd adds ads to nativeAds and signals
 * loadedCondition under lock. showNative picks a random pooled ad and removes it, or keeps it and
 * counts the use when isNativeCache is set. With an empty pool and isNativeCache, it shows a
 * shimmer and waits up to 10 seconds for handleLoadedAd, then recurses or hides the layout.
 * Otherwise it loads one ad through AdLoader: the failure listener sets a shared flag false and
 * signals a local condition, and the success handler OnNativeAdLoaded receives the same flag, lock
 * and condition.
 */
package admob

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import ads.base.ShimmerBannerAd
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.model.AdModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

class AdmobNative(adModel: AdModel) : ShimmerBannerAd(
    adModel
) {

    /**
     * Counts how often a pooled ad is picked while isNativeCache keeps ads in the pool.
     */
    var usedCount: Int = 0
    val nativeAds = ArrayList<NativeAd>()
    val lock: ReentrantLock = ReentrantLock()
    /**
     * Bound to lock, so await and signalAll on it are only valid while lock is held.
     */
    val loadedCondition: Condition = lock.newCondition()


    /**
     * Adds a loaded ad to the pool and wakes whoever waits for one.
     */
    fun handleLoadedAd(ad: NativeAd) {
        lock.withLock {
            nativeAds.add(ad)
            loadedCondition.signalAll()
        }
    }

    suspend fun showNative(
        activity: Activity,
        layoutNative: FrameLayout,
        layoutId: Int,
        shimmerLayoutId: Int
    ): Boolean {
        // Only Admob or ALL models get any work; every other type falls through to return false.
        if (adModel.adType == AdType.Admob ||
            adModel.adType == AdType.ALL
        ) {

            if (nativeAds.isNotEmpty()) {
                try {
                    // With three pooled ads the index is drawn from 0..2; without isNativeCache
                    // the picked ad is removed, leaving two.
                    val rd = (nativeAds.indices).random()
                    val nativeAd = nativeAds[rd]
                    if (!adModel.isNativeCache) {
                        nativeAds.removeAt(rd)
                    } else {
                        usedCount++
                    }

                    // Display is launched on scope, so true is returned before the ad is rendered.
                    scope.launch {
                        showNativeAd(
                            this@AdmobNative,
                            activity,
                            layoutNative,
                            nativeAd,
                            layoutId
                        )
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                }


                // Once a non-cached pool is drained, the model drops its cacheAdMob reference.
                if (nativeAds.isEmpty() && !adModel.isNativeCache) {
                    adModel.cacheAdMob = null
                }

                return true
            } else if (adModel.isNativeCache) {
                // A Ref.BooleanRef lets the blocking block write a result that is read after
                // runBlocking returns.
                val callBack = Ref.BooleanRef()
                runBlocking {

                    scope.launch {
                        inflateShimmerInto(
                            activity, layoutNative, shimmerLayoutId
                        )
                    }


                    // Wait up to 10 seconds for a cached ad to arrive
                    if (nativeAds.isEmpty()) {
                        lock.withLock {
                            Log.d("XXXX", "await")
                            // Returns when handleLoadedAd signals or after 10 seconds; the pool is
                            // then checked directly instead of using await's return value.
                            loadedCondition.await(10, TimeUnit.SECONDS)
                            Log.d("XXXX", "await done")
                        }
                    }
                    callBack.element =
                        nativeAds.isNotEmpty()
                    // With an ad now pooled, the recursive call takes the pool branch; otherwise
                    // the shimmer is cleared and the layout hidden.
                    if (callBack.element) scope.launch {
                        showNative(
                            activity, layoutNative, layoutId, shimmerLayoutId
                        )
                    } else {
                        scope.launch {
                            layoutNative.removeAllViews()
                            layoutNative.visibility = View.GONE
                        }
                    }
                }
                return callBack.element
            }
            val adUnit = adModel.idAdmob
            if (adUnit != null) {
                val callBack = Ref.BooleanRef()
                // A local lock and condition, separate from the pool's, pair this single load with
                // its outcome.
                val lock = ReentrantLock()
                val finishCondition: Condition = lock.newCondition()
                runBlocking {
                    // The lock is held while the load is launched and is released only inside
                    // await, so a signal from the listener cannot run before the wait starts.
                    lock.withLock {

                        scope.launch {
                            inflateShimmerInto(activity, layoutNative, shimmerLayoutId)
                            val videoOptions =
                                VideoOptions.Builder().setStartMuted(true).build()

                            val adOptions =
                                NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                            AdLoader.Builder(
                                activity, adUnit
                            ).forNativeAd(
                                OnNativeAdLoaded(
                                    this@AdmobNative,
                                    callBack,
                                    lock,
                                    activity,
                                    layoutNative,
                                    layoutId,
                                    shimmerLayoutId,
                                    finishCondition
                                )
                            ).withAdListener(object : AdListener() {
                                override fun onAdFailedToLoad(p0: LoadAdError) {
                                    super.onAdFailedToLoad(p0)
                                    layoutNative.removeAllViews()
                                    layoutNative.visibility = View.GONE
                                    // The flag is set before signalling, so the woken caller reads
                                    // false.
                                    callBack.element = false
                                    lock.withLock {
                                        finishCondition.signalAll()
                                    }
                                }
                            }).withNativeAdOptions(adOptions).build().loadAd(
                                AdRequest.Builder().build()
                            )
                        }
                        // Block until the loader reports success or failure
                        finishCondition.await()


                    }
                }
                // Returns whatever value the success or failure path stored before signalling.
                return callBack.element
            }
        }
        // Reached for other ad types, or when idAdmob is null and no cached ad applies.
        return false
    }


}
