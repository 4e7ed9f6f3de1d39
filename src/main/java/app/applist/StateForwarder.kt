/*
 * Bridges a scanner's ScanListener callbacks to the state held on a PackageMonitor. onStart clears
 * every result list and counter. Each result callback grows one typed list and the running total.
 * Every stop-type callback tells listeners onMonitorStopped first, then hands owner to
 * PackageMonitor.checkAndNotify. There are nine such callbacks. The forwarder keeps no state of
 * its own: all lists, the total and the flags are read and written directly on owner.
 */
package app.applist

import app.cache2.AdvBean
import app.cleaner.SdcardRubbishResult
import app.cleanup.ScanListener
import app.files.AppCacheData
import junk.ApkJunkData
import junk.LogJunkData
import junk.TmpJunkData
import residual.ResidualJunkData
import video.VideoItem

/**
 * Forwards scanner callbacks to the listeners of owner. Result callbacks append to one of owner's
 * lists, add their bytes to owner.totalSize (the scan's total) and send onItemChanged. Stop-type
 * callbacks send onMonitorStopped.
 */
class StateForwarder(private val owner: PackageMonitor) : ScanListener {

    /**
     * Unlike the stop-type callbacks, this one notifies no listener and does not call
     * checkAndNotify.
     */
    override fun onFinish() {}

    fun notifyStarted() {
        // Not part of ScanListener, so a scanner never triggers it; callers invoke it directly,
        // and listeners get onMonitorStarted rather than onStart.
        for (listener in owner.listeners) listener.onMonitorStarted()
    }

    override fun onResult(result: ApkJunkData) {
        owner.apkJunks.add(result)
        // The total is raised before listeners run, so with a total of 1000 and a 250-byte result
        // they see 1250 in onItemChanged.
        owner.totalSize += result.totalSize
        for (listener in owner.listeners) listener.onItemChanged(result)
    }

    override fun onCancel() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        // Listeners hear the stop before checkAndNotify runs on owner.
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onPause() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    /**
     * A null item is dropped: nothing is stored, the total stays and no listener is called.
     * The other nullable callbacks do the same.
     */
    override fun onItem(item: SdcardRubbishResult?) {
        item?.let {
            owner.sdcardResults.add(it)
            owner.totalSize += it.totalSize
            for (listener in owner.listeners) listener.onItemChanged(it)
        }
    }

    override fun onResume() {
        // onResume is handled the same way as the other stop-type callbacks: listeners get
        // onMonitorStopped, then checkAndNotify.
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onStop() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onRetry() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onProgressUpdate(progress: AppCacheData?) {
        progress?.let {
            owner.appCaches.add(it)
            owner.totalSize += it.totalSize
            for (listener in owner.listeners) listener.onItemChanged(it)
        }
    }

    override fun onTimeout() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onDone() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onGroup(group: TmpJunkData) {
        // This parameter is non-null, so it is stored and counted with no check; onWarning and
        // onResult do the same.
        owner.tmpJunks.add(group)
        owner.totalSize += group.totalSize
        for (listener in owner.listeners) listener.onItemChanged(group)
    }

    override fun onFile(file: VideoItem?) {
        file?.let {
            owner.videoItems.add(it)
            owner.totalSize += it.totalSize
            for (listener in owner.listeners) listener.onItemChanged(it)
        }
    }

    override fun onSummary(summary: ResidualJunkData?) {
        summary?.let {
            owner.residualJunks.add(it)
            owner.totalSize += it.totalSize
            for (listener in owner.listeners) listener.onItemChanged(it)
        }
    }

    override fun onWarning(warning: LogJunkData) {
        owner.logJunks.add(warning)
        owner.totalSize += warning.totalSize
        for (listener in owner.listeners) listener.onItemChanged(warning)
    }

    /**
     * State is reset before listeners hear onStart, so they see empty lists, attempts 0 and
     * totalSize 0. notifyStarted only notifies and keeps the collected results.
     */
    override fun onStart() {
        owner.pending = true
        owner.attempts = 0
        owner.totalSize = 0L
        owner.advBeans.clear()
        owner.apkJunks.clear()
        owner.tmpJunks.clear()
        owner.logJunks.clear()
        owner.appCaches.clear()
        owner.residualJunks.clear()
        owner.sdcardResults.clear()
        owner.videoItems.clear()
        for (listener in owner.listeners) listener.onStart()
    }

    override fun onSkip() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onEmpty() {
        for (listener in owner.listeners) listener.onMonitorStopped()
        PackageMonitor.checkAndNotify(owner)
    }

    override fun onError(error: AdvBean?) {
        error?.let {
            owner.advBeans.add(it)
            // AdvBean contributes its size field, so these items count toward the same total as
            // the junk results.
            owner.totalSize += it.size
            for (listener in owner.listeners) listener.onItemChanged(it)
        }
    }
}
