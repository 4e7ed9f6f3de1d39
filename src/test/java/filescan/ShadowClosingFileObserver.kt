package filescan

import android.os.FileObserver
import org.robolectric.annotation.Implements
import org.robolectric.annotation.Resetter
import org.robolectric.internal.ClassTracker
import org.robolectric.internal.ShadowProvider
import org.robolectric.shadows.ShadowFileObserver
import org.robolectric.util.ReflectionHelpers
import java.nio.file.WatchService

/**
 * Robolectric's FileObserver shadow opens a WatchService, one inotify instance, for each observer
 * and never closes it, not even in stopWatching; the Application builds one, FileWatcher, in every
 * test. This shadow (robolectric.properties) closes those of each test after it.
 */
@Implements(FileObserver::class)
class ShadowClosingFileObserver : ShadowFileObserver() {
    init {
        synchronized(opened) { opened += this }
    }

    companion object {
        private val opened = mutableListOf<ShadowClosingFileObserver>()

        @Resetter
        @JvmStatic
        fun reset() = synchronized(opened) {
            opened.forEach { it.stopWatching() }
            // Their watching threads, woken by an interrupt, end quietly; a closed service would throw in them.
            Thread.getAllStackTraces().keys.filter { it.name == "ShadowFileObserver" }.forEach { it.interrupt(); it.join() }
            opened.forEach { ReflectionHelpers.getField<WatchService>(it, "watchService").close() }
            opened.clear()
        }
    }
}

/** Has Robolectric run the [Resetter] after each test, as it does its own shadows' (META-INF/services). */
class ClosingShadowProvider : ShadowProvider {
    override fun reset(classTracker: ClassTracker) = ShadowClosingFileObserver.reset()

    override fun getProvidedPackageNames() = emptyArray<String>()

    override fun getShadows() = emptyList<Map.Entry<String, String>>()
}
