package com.soldetec.libads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.soldetec.libads.enums.AdFormat
import com.soldetec.libads.enums.NativeSize
import com.soldetec.libads.model.AdModel
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val manager = AdManager.getInstance()
    private lateinit var activity: Activity

    private fun model(name: String, format: AdFormat) = AdModel().apply {
        this.name = name
        adFormat = format
        idAdmob = name
        idAdApplovin = name
    }

    @Before
    fun setUp() {
        manager.adsDisabled = false
        manager.setModels(listOf(model("open_splash", AdFormat.Open), model("banner_bigfile", AdFormat.Banner),
            model("native_result", AdFormat.Native)))
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    /** Runs the main looper until the slot is hidden; the slot's load waits for it on a background thread. */
    private fun idleUntilHidden(layout: FrameLayout) {
        val end = System.currentTimeMillis() + 10_000
        while (layout.visibility != View.GONE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun openAdWithNoFillTellsTheScreenToGoOn() {
        val events = mutableListOf<String>()
        manager.showOpenAd(activity, "open_splash", object : AdManager.AdShowCallback {
            override fun onAdDismissed() { events += "dismissed" }
            override fun onAdShowed() { events += "showed" }
            override fun canShowAd() = true
        })
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("dismissed"), events)
    }

    @Test
    fun bannerAndNativeSlotsAreHiddenWhenNoAdLoads() {
        val banner = FrameLayout(activity)
        val native = FrameLayout(activity)
        manager.showBanner(activity, "banner_bigfile", banner)
        manager.showNative(activity, "native_result", native, NativeSize.Big)
        idleUntilHidden(banner)
        idleUntilHidden(native)
        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.GONE, native.visibility)
    }

    @Test
    fun unknownUnitOrAdsDisabledHidesTheSlot() {
        val unknown = FrameLayout(activity)
        manager.showBanner(activity, "no_such_unit", unknown)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, unknown.visibility)

        manager.adsDisabled = true
        val disabled = FrameLayout(activity)
        manager.showNativeAd(activity, "native_result", disabled)
        assertEquals(View.GONE, disabled.visibility)
    }
}
