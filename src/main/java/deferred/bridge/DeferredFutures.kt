/*
 * Exposes a Deferred as a Guava ListenableFuture by passing it to CallbackToFutureAdapter through
 * DeferredResolver.
 */
package deferred.bridge

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.Deferred

internal fun Deferred<Any?>.asListenableFuture(): ListenableFuture<Any?> {
    return CallbackToFutureAdapter.getFuture(DeferredResolver(this, "Deferred.asListenableFuture"))
}
