/*
 * Suspends until a Play Services Task completes, then returns its result, rethrows its exception,
 * or throws CancellationException if it was cancelled. A task that has already completed is
 * resolved at once; otherwise TaskCompleteListener resumes the coroutine through DirectExecutor.
 */
package io

import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun <T> Task<T>.await(): T {
    // Fast path
    if (isComplete) {
        val e = exception
        return if (e == null) {
            if (isCanceled) {
                throw CancellationException("Task $this was cancelled normally.")
            } else {
                result as T
            }
        } else {
            throw e
        }
    }

    return suspendCancellableCoroutine { cont ->
        addOnCompleteListener(io.DirectExecutor, io.TaskCompleteListener(cont))
    }
}
