/*
 * Runs a subclass's query on a background thread, using the constructor's uri as its argument, and
 * caches the latest result for delivery to the loader's clients. onStartLoading delivers any
 * cached result first, and reloads only when content changed or nothing is cached. onStopLoading
 * and onReset cancel loads. Whenever a result is replaced, abandoned or cancelled, closeQuietly
 * closes it if it is closeable. The cancellation signal and flag are shared with onCanceled under
 * a lock on the loader itself.
 */
package app.loader

import android.content.Context
import android.net.Uri
import android.os.CancellationSignal
import android.os.OperationCanceledException
import androidx.loader.content.AsyncTaskLoader as BaseLoader
import java.io.Closeable

abstract class AsyncContentLoader<P : Any, R : Any>(context: Context, uri: Uri) : BaseLoader<R>(context) {
    var data: R? = null
    var cancellationSignal: CancellationSignal? = null
    var cancelled = false

    @Suppress("UNCHECKED_CAST")
    val uri: P = uri as P
    val observer = ForceLoadContentObserver()

    abstract fun query(parameter: Any?): ArrayList<*>

    /**
     * Holds the same lock as loadInBackground, so a signal created there is either cancelled here
     * or already cleared. A load starting while the flag is true throws
     * OperationCanceledException.
     */
    public final override fun onCanceled(data: R?) {
        cancelled = true
        synchronized(this) {
            val lastSignal = cancellationSignal
            if (lastSignal != null) {
                lastSignal.cancel()
            }
            cancelled = false
        }
        closeQuietly(data)
    }

    /**
     * An abandoned loader closes the incoming result instead of keeping it. Otherwise the result
     * is cached and passed on only while started.
     */
    final override fun deliverResult(data: R?) {
        if (isAbandoned) {
            closeQuietly(data)
        } else {
            val oldData = this.data
            this.data = data
            if (isStarted) {
                super.deliverResult(data)
            }
            // The identity check keeps a result that is delivered twice, such as the cached one
            // re-sent by onStartLoading, from being closed while it is still in use.
            if (oldData != null && oldData !== data) {
                closeQuietly(oldData)
            }
        }
    }

    /**
     * Cancels first so no background load can deliver after the cached data is closed and cleared.
     */
    public final override fun onReset() {
        cancelLoad()
        closeQuietly(data)
        data = null
        context.contentResolver.unregisterContentObserver(observer)
    }

    @Suppress("UNCHECKED_CAST")
    public final override fun loadInBackground(): R? {
        synchronized(this) {
            if (cancelled) {
                throw OperationCanceledException()
            }
            cancellationSignal = CancellationSignal()
        }
        // The finally clears the signal even when query throws, so a later onCanceled never
        // cancels a finished load.
        try {
            return query(uri) as R
        } finally {
            synchronized(this) {
                cancellationSignal = null
            }
        }
    }

    public final override fun onStartLoading() {
        val currentData = this.data
        if (currentData != null) {
            deliverResult(currentData)
        }
        // takeContentChanged returns and clears the flag set when the observer reports a change.
        // For example, cached data with no change is just re-delivered, while no cached data
        // always forces a load.
        if (takeContentChanged() || data == null) {
            forceLoad()
        }
    }

    public final override fun onStopLoading() {
        cancelLoad()
    }

    companion object {
        @JvmStatic
        fun closeQuietly(`object`: Any?) {
            if (`object` is Closeable) {
                try {
                    `object`.close()
                } catch (re: RuntimeException) {
                    throw re
                } catch (e: Exception) {
                    // checked exceptions on close are ignored
                }
            } else if (`object` is AutoCloseable) {
                try {
                    (`object`).close()
                } catch (re: RuntimeException) {
                    throw re
                } catch (e: Exception) {
                    // checked exceptions on close are ignored
                }
            }
        }
    }
}
