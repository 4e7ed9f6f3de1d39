package com.soldetec.libads

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.elletor.quickforce.appmodule.QuickForceApplication
import com.elletor.quickforce.appmodule.activity.ActivityResult
import com.elletor.quickforce.appmodule.activity.HomeActivity
import com.elletor.quickforce.appmodule.activity.LoadingActivity
import com.elletor.quickforce.batterymodule.activity.BatteryInformationActivity
import com.onesignal.j3_2
import com.phone.manager.clean.security.R
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The ad units come from the app's own start (assets/ads.json); every network answers "no fill". */
@RunWith(RobolectricTestRunner::class)
class AdManagerTest {
    private val manager = AdManager.getInstance()

    @Before
    fun setUp() {
        manager.adsDisabled = false
    }

    /** Runs the main looper until the condition holds; a slot's load waits for it on a background thread. */
    private fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun remoteConfigAdDelayReachesItsFieldAndEveryUnit() {
        val app = RuntimeEnvironment.getApplication() as QuickForceApplication
        assertTrue(manager.adModels.keys.containsAll(listOf("open_splash", "full", "banner_battery", "native_result")))
        j3_2.s0 = 0L
        manager.adModels.values.forEach { it.timeShow = 0L }
        app.setupRemoteConfig()
        idleUntil { manager.adModels.values.all { it.timeShow == 4500L } }
        // TIME_DELAY_ADS of res/xml/remote_config_defaults.xml.
        assertEquals(4500L, j3_2.s0)
        assertTrue(manager.adModels.values.all { it.timeShow == 4500L })
    }

    @Test
    fun splashGoesOnAsSoonAsItsOpenAdFails() {
        val activity = Robolectric.buildActivity(LoadingActivity::class.java).setup().get()
        // Well before the splash's own 7 s limit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertNotNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun bannerAndNativeSlotsAreHiddenAndScreensCloseWithoutAnInterstitial() {
        val battery = Robolectric.buildActivity(BatteryInformationActivity::class.java).setup()
        val banner = battery.get().findViewById<FrameLayout>(R.id.banner_ads)
        val result = Robolectric.buildActivity(ActivityResult::class.java).setup()
        val native = result.get().findViewById<FrameLayout>(R.id.layout_ads)
        idleUntil { banner.visibility == View.GONE && native.visibility == View.GONE }
        assertEquals(View.GONE, banner.visibility)
        assertEquals(View.GONE, native.visibility)

        battery.get().onBackPressed()
        result.get().onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(battery.get().isFinishing)
        assertTrue(result.get().isFinishing)
        assertEquals(HomeActivity::class.java.name, shadowOf(result.get()).nextStartedActivity.component!!.className)
        result.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun comingToTheForegroundTakesTheAppOpenAdsNoAdPath() {
        // Android creates the manifest's providers before the app starts; under Robolectric the test does.
        // Its WorkManager initializer runs again: set aside the WorkManager that an earlier test set up by hand.
        WorkManagerImpl.setDelegate(null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        // AdManager lives as long as the process: it registered with the first test's Application only.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(manager)
        val asked = mutableListOf<Activity>()
        val appCondition = manager.showCondition!!
        manager.showCondition = AdManager.ShowCondition { asked += it; appCondition.check(it) }
        val screen = Robolectric.buildActivity(BatteryInformationActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().lifecycle.currentState)
        // AdManager.onStart asked about the screen, and its app-open show found no ad.
        assertEquals(listOf(screen.get()), asked)
        assertFalse(screen.get().isFinishing)
        assertNull(shadowOf(screen.get()).nextStartedActivity)
        // Back in the background, the state the tests after this one start from.
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(Lifecycle.State.CREATED, ProcessLifecycleOwner.get().lifecycle.currentState)
    }

    @Test
    fun unknownUnitOrAdsDisabledHidesTheSlot() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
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
