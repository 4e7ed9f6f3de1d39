/*
 * Adapts a Deferred's completion to a CallbackToFutureAdapter completer: called with the
 * completion cause, it cancels, fails or fulfils the future.
 */
package deferred.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

// Completes the future with the outcome of the deferred once it finishes
class DeferredCompletionHandler(
    private val state: CallbackToFutureAdapter.Completer<Any>,
    private val deferred: Deferred<Any?>
) : Function1<Throwable?, Unit> {
    override fun invoke(cause: Throwable?) {
        cause?.let {
            // Only a null cause reaches the elvis branch, which means normal completion, so
            // getCompleted returns the value without throwing.
            if (it is CancellationException) {
                state.setCancelled()
            } else {
                state.setException(it)
            }
        } ?: state.set(deferred.getCompleted())
    }
}
