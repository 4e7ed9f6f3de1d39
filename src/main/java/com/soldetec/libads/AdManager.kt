/*
 * Central singleton that keeps ad configurations keyed by name and loads or shows them through
 * AdMob and AppLovin controllers. setModels fills the name-to-AdModel map. load and preload create
 * controllers for a name's format without showing anything. show uses a controller already cached
 * on the model, or starts a load-then-show chain when none is cached. The full-screen, banner and
 * native aliases all reach display, which posts a ShowAdTask to the main thread. Activity
 * callbacks track the started activity so the ON_START handler can post a StartTask on it, unless
 * adsDisabled is set or showCondition rejects it.
 */
package com.soldetec.libads

import ads.applovin.ApplovinAppOpenAd
import ads.applovin.ApplovinInterstitial
import ads.applovin.ApplovinNativeAd
import ads.applovin.ApplovinNativeListener
import ads.base.AdBaseController
import ads.base.AdBaseController.AdShowListener
import admob.AdmobAppOpen
import admob.AdmobInterstitial
import admob.AdmobNative
import admob.InterstitialLoadCallback
import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.soldetec.libads.enums.AdFormat
import com.soldetec.libads.enums.AdType
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel
import runnables.StartTask
import adshow.ShowAdTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.concurrent.withLock

/**
 * The constructor is private, so the only instance comes from the lazy companion property and
 * every caller shares the state below.
 */
class AdManager private constructor() : LifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * One SupervisorJob backs both scopes, so cancelling it stops work in both, while a failing
     * child does not cancel its siblings.
     */
    private val job = SupervisorJob()
    private val mainScope = CoroutineScope(Dispatchers.Main + job)
    /**
     * Public IO scope for background work, tied to the same job as the main scope.
     */
    val scope = CoroutineScope(Dispatchers.IO + job)
    /**
     * Insertion-ordered map from AdModel.name to model. A null or unknown name finds nothing here,
     * so load, preload and show then do nothing, while display passes a null model on.
     */
    private val models = linkedMapOf<String, AdModel>()
    var openAdReady = false
    /**
     * Set to true by load and preload only for the configuration named default_open_ads.
     */
    var openAdRequested = false
    /**
     * Checked first by show, load, preload, display and onStart; when true, none of them loads or
     * shows anything.
     */
    var adsDisabled = false
    var isInitialized = false
    var isSplashShown = false
    /**
     * Returns the same map object, not a copy, so entries changed through it are seen by show,
     * load and display.
     */
    val adModels: MutableMap<String, AdModel> get() = models

    /**
     * Gate consulted by onStart with the tracked activity; returning false skips the start task.
     */
    fun interface ShowCondition {
        fun check(activity: Activity): Boolean
    }

    /**
     * Null means no gate, so onStart proceeds whenever ads are enabled and an activity is tracked.
     */
    var showCondition: ShowCondition? = null

    /**
     * canShowAd is asked right before each show, including after an async load finishes, so it can
     * reflect state at that moment.
     */
    interface AdShowCallback {
        /**
         * Reached through the listener when an app-open ad closes. It is also called directly for
         * a cached controller whose format is neither Open nor Full, and when the AppLovin
         * fallback load fails.
         */
        fun onAdDismissed()
        fun onAdShowed()
        fun canShowAd(): Boolean
    }

    /**
     * display and onStart post their tasks here so those tasks run on the UI thread whichever
     * thread calls them.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        // Names the Java getter instanceOf. The lazy delegate builds the single instance on first
        // access, synchronized by default.
        @get:JvmName("instanceOf")
        val instance by lazy { AdManager() }

        // Static for Java callers; returns the same lazy instance.
        @JvmStatic
        fun getInstance(): AdManager = instance
    }

    /**
     * Shows the ad configured under name. A cached AdMob controller is tried first, then a cached
     * AppLovin one. Each of those branches returns after handling its network, so a model holding
     * both caches never reaches AppLovin here. Only when neither cache exists does a fresh load
     * start, whose success calls showFullScreen.
     */
    fun show(activity: Activity, name: String?, callback: AdShowCallback) {
        if (adsDisabled) return
        // Both onAdShowed and onAdDismissed are forwarded.
        val listener = object : AdShowListener {
            override fun onAdShowed() {
                callback.onAdShowed()
            }

            override fun onAdDismissed() {
                callback.onAdDismissed()
            }

        }
        // A null or unknown name finds no model, so the callback gets neither onAdShowed nor
        // onAdDismissed.
        models[name]?.let { model ->
            model.cacheAdMob?.let { controller ->
                when (model.adFormat) {
                    // For Open, onAdShowed is reached only through the listener, so nothing is
                    // reported when canShowAd is false.
                    AdFormat.Open -> {
                        if (callback.canShowAd()) {
                            (controller as? AdmobAppOpen)?.show(activity, listener)
                        }

                    }

                    // For Full, onAdShowed is reported even when canShowAd is false or the cast
                    // fails.
                    AdFormat.Full -> {
                        if (callback.canShowAd()) {
                            (controller as? AdmobInterstitial)?.showAd(activity)
                        }
                        callback.onAdShowed()
                    }

                    else -> {
                        callback.onAdDismissed()
                    }
                }
                return
            }

            model.cacheAdApplovin?.let { controller ->
                when (model.adFormat) {
                    AdFormat.Open -> {
                        if (callback.canShowAd()) {
                            (controller as? ApplovinAppOpenAd)?.show(activity, listener)
                        }

                    }

                    // As with AdMob, onAdShowed follows whether or not the ad was shown, including
                    // when isShowable is false.
                    AdFormat.Full -> {
                        if (callback.canShowAd()) {
                            (controller as? ApplovinInterstitial)?.let {
                                if (it.isShowable()) {
                                    it.interstitial?.showAd()
                                }
                            }
                        }
                        callback.onAdShowed()
                    }

                    else -> {
                        callback.onAdDismissed()
                    }
                }
                return
            }

            // No cached controller: Full and Open load AdMob first and fall back to AppLovin.
            // Other formats do nothing and fire no callback.
            when (model.adFormat) {
                AdFormat.Full -> {
                    val admob = AdmobInterstitial(model)
                    admob.loadAd(activity, object : AdBaseController.AdCallback {
                        // This success path shows and then calls onAdShowed, like the
                        // AppLovin and app-open paths.
                        override fun onLoaded() {
                            // A model without a name stops here without calling either callback,
                            // since showFullScreen looks the model up by name.
                            val name = model.name ?: return
                            if (callback.canShowAd()) {
                                // showFullScreen only posts a ShowAdTask to the main handler and
                                // does not wait for the ad to appear before onAdShowed runs.
                                showFullScreen(activity, name)
                            }
                            callback.onAdShowed()
                        }

                        // An AdMob failure falls back to AppLovin. Only the AppLovin failure
                        // reaches callback.onAdDismissed.
                        override fun onFailed() {
                            val applovin = ApplovinInterstitial(model)
                            applovin.loadAd(activity, object : AdBaseController.AdCallback {
                                override fun onLoaded() {
                                    val name = model.name ?: return
                                    if (callback.canShowAd()) {
                                        showFullScreen(activity, name)
                                    }
                                    callback.onAdShowed()
                                }

                                override fun onFailed() {
                                    callback.onAdDismissed()
                                }

                            })
                        }

                    })
                }

                // Same AdMob-then-AppLovin chain as Full, using the app-open controllers; only a
                // failure on both networks reaches onAdDismissed.
                AdFormat.Open -> {
                    val admob = AdmobAppOpen(model)
                    admob.loadAd(activity, object : AdBaseController.AdCallback {
                        override fun onLoaded() {
                            val name = model.name ?: return
                            if (callback.canShowAd()) {
                                showFullScreen(activity, name)
                            }
                            callback.onAdShowed()
                        }

                        override fun onFailed() {
                            val applovin = ApplovinAppOpenAd(model)
                            applovin.loadAppOpenAd(activity, object : AdBaseController.AdCallback {
                                override fun onLoaded() {
                                    val name = model.name ?: return
                                    if (callback.canShowAd()) {
                                        showFullScreen(activity, name)
                                    }
                                    callback.onAdShowed()
                                }

                                override fun onFailed() {
                                    callback.onAdDismissed()
                                }

                            })
                        }
                    })
                }

                else -> {

                }
            }
        }
    }

    /**
     * Starts loads without showing. For each network whose cache on the model is empty, it creates
     * the controller for the model's format and asks it to load. The two blocks run one after the
     * other, so one call can request loads on both networks.
     */
    fun load(activity: Activity, name: String?) {
        if (adsDisabled) return
        models[name]?.let { model ->
            if (model.cacheAdMob == null) {
                when (model.adFormat) {
                    AdFormat.Open -> {
                        val admob = AdmobAppOpen(model)
                        admob.loadAd(activity)
                        // Only default_open_ads marks openAdRequested; other open ads leave the
                        // flag as it is.
                        if (name == "default_open_ads") openAdRequested = true
                    }

                    AdFormat.Full -> {
                        val admob = AdmobInterstitial(model)
                        admob.loadAd(activity)
                    }

                    AdFormat.Native -> {
                        val controller = AdmobNative(model)
                        val modelController = controller.adModel
                        // Loading needs the AdMob network selected (Admob or ALL) and an AdMob id;
                        // otherwise nothing is requested and no cache is set.
                        if ((modelController.adType == AdType.Admob || modelController.adType == AdType.ALL) && modelController.idAdmob != null) {
                            // The controller is stored as the AdMob cache of its adModel before
                            // any ad has arrived.
                            modelController.cacheAdMob = controller
                            // Video in native ads starts muted.
                            val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
                            val adOptions =
                                NativeAdOptions.Builder().setVideoOptions(videoOptions)
                                    .build()
                            // Each native ad the loader delivers is handed to
                            // controller.handleLoadedAd.
                            val adLoader = AdLoader.Builder(
                                activity,
                                modelController.idAdmob!!
                            )
                                .forNativeAd { ad ->
                                    controller.handleLoadedAd(ad)
                                }
                                .withNativeAdOptions(adOptions).build()
                            // When usedCount has reached maxAds and the model caches natives, the
                            // count and list are reset so the cache refills from empty; without
                            // isNativeCache they stay as they are.
                            if (controller.usedCount >= modelController.maxAds) {
                                if (modelController.isNativeCache) {
                                    controller.usedCount = 0
                                    controller.nativeAds.clear()
                                }
                            }

                            // Only the missing slots are requested. For example, maxAds 3 with one
                            // cached ad gives distance 2, so two ads are requested; at 0 or below
                            // nothing is loaded.
                            val distance = modelController.maxAds - controller.nativeAds.size
                            if (distance > 0) {
                                adLoader.loadAds(AdRequest.Builder().build(), distance)
                            } else {
                                // Cache is already full: wake up whoever waits for native ads
                                controller.lock.withLock {
                                    controller.loadedCondition.signalAll()
                                }
                            }


                        }
                    }

                    else -> {

                    }
                }
            }

            if (model.cacheAdApplovin == null) {
                when (model.adFormat) {
                    AdFormat.Open -> {
                        val applovin = ApplovinAppOpenAd(model)
                        applovin.loadAppOpenAd(activity)
                        if (name == "default_open_ads") openAdRequested = true
                    }

                    AdFormat.Full -> {
                        val applovin = ApplovinInterstitial(model)
                        applovin.loadAd(activity)
                    }

                    AdFormat.Native -> {
                        val controller = ApplovinNativeAd(model)
                        // AppLovin native loads only when the controller holds no ad yet and the
                        // network is Applovin or ALL.
                        if (controller.nativeAd == null) {
                            val modelController = controller.adModel
                            if (modelController.adType == AdType.Applovin || modelController.adType == AdType.ALL) {
                                val adLoader =
                                    MaxNativeAdLoader(modelController.idAdApplovin, activity)
                                // The loader is kept on the controller, and the listener wraps the
                                // controller so load results go back to it.
                                controller.adLoader = adLoader
                                val adListener = ApplovinNativeListener(controller)
                                adLoader.setNativeAdListener(adListener)
                                adLoader.loadAd()
                            }
                        }
                    }

                    else -> {

                    }
                }
            }
        }

    }

    /**
     * Context-only counterpart of load. AdMob open ads only set the flag, AdMob interstitials load
     * directly through InterstitialAd.load, and AppLovin only preloads open ads; other formats do
     * nothing.
     */
    fun preload(context: Context, name: String?) {
        if (adsDisabled) return
        models[name]?.let { model ->
            if (model.cacheAdMob == null) {
                when (model.adFormat) {
                    AdFormat.Open -> {
                        if (name == "default_open_ads") openAdRequested = true
                    }

                    AdFormat.Full -> {
                        val instance = AdmobInterstitial(model)
                        // Skips loading when the controller already holds an ad or the model does
                        // not allow loading the next one.
                        if (instance.ad == null) {
                            val controller = instance.adModel
                            if (controller.isAllowLoadNext) {
                                // Load again only once an hour has passed
                                val timeInterval = System.currentTimeMillis() - instance.lastShowTime
                                // For example, lastShowTime 1,000,000 and now 3,400,000 give
                                // 2,400,000 ms, below 3,600,000, so nothing loads.
                                if (timeInterval >= 3_600_000) {
                                    if (controller.adType == AdType.Admob || controller.adType == AdType.ALL) {
                                        // A missing AdMob id returns from the whole models let
                                        // block, so the AppLovin part below is skipped too.
                                        val id = controller.idAdmob ?: return@let
                                        // The load callback is built around this controller
                                        // instance, which is where the loaded ad is handed back.
                                        InterstitialAd.load(
                                            context, id,
                                            AdRequest.Builder().build(),
                                            InterstitialLoadCallback(instance)
                                        )
                                    }
                                }
                            }
                        }
                    }

                    else -> {

                    }
                }
            }

            if (model.cacheAdApplovin == null) {
                when (model.adFormat) {
                    AdFormat.Open -> {
                        val appOpen = ApplovinAppOpenAd(model)
                        appOpen.preloadAppOpenAd(context)
                        if (name == "default_open_ads") openAdRequested = true
                    }

                    else -> {

                    }
                }
            }
        }

    }

    // The names the app's screens call the members above by.
    fun showOpenAd(activity: Activity, name: String?, callback: AdShowCallback) = show(activity, name, callback)
    fun showAd(activity: Activity, name: String?) = showFullScreen(activity, name)
    fun showFull(activity: Activity, name: String?) = showFullScreen(activity, name)
    fun showFullAd(activity: Activity, name: String?) = showFullScreen(activity, name)
    fun showInterstitial(activity: Activity, name: String?) = showFullScreen(activity, name)
    fun loadFull(activity: Activity, name: String?) = load(activity, name)
    fun loadInterstitial(activity: Activity, name: String?) = load(activity, name)
    /**
     * Only an Activity can start a full load; any other Context uses the narrower preload.
     */
    fun loadAd(context: Context, name: String?) = if (context is Activity) load(context, name) else preload(context, name)
    fun preloadAd(context: Context, name: String?) = preload(context, name)
    fun preloadFullScreen(context: Context, name: String?) = preload(context, name)
    fun showBanner(activity: Activity, name: String?, layout: FrameLayout) = showInLayout(activity, name, layout)
    /**
     * Calls showInLayout exactly as showBanner does, so it displays as well.
     */
    fun loadBanner(activity: Activity, name: String?, layout: FrameLayout) = showInLayout(activity, name, layout)
    fun showNative(activity: Activity, name: String?, layout: FrameLayout, size: NativeSize?) = display(activity, name, layout, size)
    /**
     * size defaults to null and is passed on to display unchanged.
     */
    fun showNativeAd(activity: Activity, name: String?, layout: FrameLayout, size: NativeSize? = null) = display(activity, name, layout, size)

    /**
     * Passes no layout and no size to display.
     */
    fun showFullScreen(activity: Activity, name: String?) {
        display(activity, name, null, null)
    }

    fun showInLayout(activity: Activity, name: String?, layout: FrameLayout) {
        display(activity, name, layout, null)
    }

    /**
     * The show aliases end here. With ads disabled, the container is hidden and nothing is posted.
     * Otherwise the model found by name, which is null for an unknown name, is posted in a
     * ShowAdTask with the layout choices, so the work runs on the main thread.
     */
    fun display(
        activity: Activity,
        name: String?,
        layout: FrameLayout?,
        size: NativeSize?,
        @LayoutRes adLayout: Int? = null,
        @LayoutRes shimmerLayout: Int? = null,
    ) {
        if (adsDisabled) {
            // GONE removes the container from layout, so the empty ad slot takes no space.
            layout?.visibility = View.GONE
            return
        }
        val model: AdModel? = models[name]
        mainHandler.post(ShowAdTask(model, this, activity, layout, shimmerLayout, size, adLayout))
    }

    /**
     * Replaces the map's contents only for a non-empty list; an empty list leaves the current
     * models in place. Models with a null name are dropped, and a duplicate name keeps the last
     * model in the list.
     */
    fun setModels(value: List<AdModel>) {
        if (value.isNotEmpty()) {
            // temp is the same map object as models, so clearing it clears models.
            val temp = models
            try {
                temp.clear()
                value.forEach { model ->
                    model.name?.let { key ->
                       temp[key] = model
                    }
                }
            } catch (e: Exception) {
                // The exception is printed and swallowed. Entries added before it stay and later
                // ones are missing.
                e.printStackTrace()
            }
        }
    }

    /**
     * Set when an activity starts and cleared on its pause or stop, so it holds an activity only
     * between its start and its next pause.
     */
    private var currentActivity: Activity? = null

    override fun onActivityCreated(p0: Activity, p1: Bundle?) {

    }

    override fun onActivityStarted(p0: Activity) {
        currentActivity = p0
    }

    override fun onActivityResumed(p0: Activity) {

    }

    override fun onActivityPaused(p0: Activity) {
        currentActivity = null
    }

    override fun onActivityStopped(p0: Activity) {
        currentActivity = null
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
    }

    override fun onActivityDestroyed(p0: Activity) {
    }

    /**
     * Posts a StartTask for the tracked activity. Nothing happens when no activity is tracked, ads
     * are disabled or showCondition returns false.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        currentActivity?.let { activity ->
            if (adsDisabled) return
            showCondition?.let {
                if (!it.check(activity)) return
            }
            mainHandler.post(StartTask(5, this, activity))
        }
    }
}
