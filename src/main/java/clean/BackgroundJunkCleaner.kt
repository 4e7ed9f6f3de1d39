package clean

import android.content.Context
import cleanjunk.EventCleanJunk
import org.greenrobot.eventbus.EventBus

/**
 * Deletes, off the main thread, the app's own cache, then posts EventCleanJunk.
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
            context.cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            lastCleanTime = System.currentTimeMillis()
            EventBus.getDefault().post(EventCleanJunk())
        }.start()
    }
}
