/*
 * Folds over an emission's coroutine context, counting elements identical to the collector's and
 * failing when the emitting job is neither the collecting job nor a scope coroutine beneath it.
 */
package flow.internal

import coroutines.Job
import coroutines.internal.ScopeCoroutine
import kotlin.coroutines.CoroutineContext

private class SafeCollectorCheck(
    private val safeCollector: SafeCollector<*>
) : Function2<Int, CoroutineContext.Element, Int> {
    override fun invoke(countSoFar: Int, it: CoroutineContext.Element): Int {
        val key = it.key
        val collectElement = safeCollector.collectContext[key]
        // Job elements need not be identical: scope coroutines between the emitter and the
        // collector are skipped.
        if (key === Job) {
            val collectJob = collectElement as Job?
            // Walk up through scope coroutines until the collecting job is reached.
            var emissionParentJob = it as Job?
            while (emissionParentJob != null && emissionParentJob !== collectJob && emissionParentJob is ScopeCoroutine<*>) {
                emissionParentJob = emissionParentJob.parent
            }
            if (emissionParentJob !== collectJob) {
                error(
                    "Flow invariant is violated:\n" +
                            "\t\tEmission from another coroutine is detected.\n" +
                            "\t\tChild of $emissionParentJob, expected child of $collectJob.\n" +
                            "\t\tFlowCollector is not thread-safe and concurrent emissions are prohibited.\n" +
                            "\t\tTo mitigate this restriction please use 'channelFlow' builder instead of 'flow'"
                )
            }
            // A null collecting job passes only when the walk ends at null, and it adds nothing to
            // the count.
            return if (collectJob == null) countSoFar else countSoFar + 1
        }
        // Any other mismatch returns Int.MIN_VALUE, pushing the running total far below any real
        // element count.
        return if (it !== collectElement) Int.MIN_VALUE else countSoFar + 1
    }
}
