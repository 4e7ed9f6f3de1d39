package deferred.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import kotlinx.coroutines.Deferred

/** Completes the future when the deferred finishes; tag names the future in its toString. */
class DeferredResolver(private val deferred: Deferred<Any?>, private val tag: String) : CallbackToFutureAdapter.Resolver<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        deferred.invokeOnCompletion(DeferredCompletionHandler(completer as CallbackToFutureAdapter.Completer<Any>, deferred))
        return tag
    }
}
