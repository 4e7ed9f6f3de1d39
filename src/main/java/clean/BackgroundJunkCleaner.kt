package clean

import android.content.Context
import cleanjunk.EventCleanJunk
import junk.ScannerProvider
import org.greenrobot.eventbus.EventBus

/**
 * Deletes, off the main thread, the ad-cache files found by the start-up scan and the app's own
 * cache, then posts EventCleanJunk.
 */
class BackgroundJunkCleaner(private val context: Context) {
    companion object {
        @Volatile
        var isRunning = false
        var lastCleanTime = 0L
    }

    fun clean() {
        isRunning = true
        Thread {
            val scanner = ScannerProvider.Holder.instance
            val files = synchronized(scanner) { ArrayList(scanner.results) }
            files.forEach { it.delete() }
            context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            synchronized(scanner) { scanner.results.removeAll(files.toSet()) }
            lastCleanTime = System.currentTimeMillis()
            EventBus.getDefault().post(EventCleanJunk())
        }.start()
    }
}
