package app.applist

import android.app.Application
import app.cache2.AdvBean
import junk.ApkJunkData
import junk.LogJunkData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StateForwarderTest {
    @Test
    fun reportsTheScansTotalOnceEnoughTasksHaveStopped() {
        val monitor = PackageMonitor(RuntimeEnvironment.getApplication() as Application)
        val items = mutableListOf<Any?>()
        val totals = mutableListOf<Long>()
        monitor.listeners.add(object : PackageMonitor.MonitorListener {
            override fun onMonitorStarted() {}
            override fun onMonitorStopped() {}
            override fun onStart() {}
            override fun onItemChanged(data: Any?) { items += data }
            override fun onTotalSize(totalSize: Long) { totals += totalSize }
        })
        val forwarder = StateForwarder(monitor)

        forwarder.onStart()
        forwarder.onResult(ApkJunkData().apply { totalSize = 1000 })
        forwarder.onWarning(LogJunkData().apply { totalSize = 200 })
        forwarder.onError(AdvBean().apply { size = 30 })
        repeat(5) { forwarder.onDone() }
        assertEquals(emptyList<Long>(), totals)
        forwarder.onStop()
        forwarder.onSkip()

        assertEquals(3, items.size)
        assertEquals(listOf(1230L), totals)
    }
}
