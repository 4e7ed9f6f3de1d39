/*
 * Resumes a suspended coroutine when a Task completes: a failure resumes it with the exception, a
 * cancellation cancels the continuation, and a success resumes it with the result. The exception
 * is checked first so that a failed task never reaches task.result, which throws for failed tasks.
 */
package io

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class TaskCompleteListener<TResult>(
    val continuation: CancellableContinuation<TResult>
) : OnCompleteListener<TResult> {

    override fun onComplete(task: Task<TResult>) {
        val exception = task.exception
        if (exception == null) {
            if (task.isCanceled) {
                continuation.cancel()
            } else {
                continuation.resume(task.result as TResult)
            }
        } else {
            continuation.resumeWithException(exception)
        }
    }
}
