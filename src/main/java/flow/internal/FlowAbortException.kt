package flow.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.Transient
import java.util.concurrent.CancellationException

/**
 * Ends collection early. As a CancellationException, it stops the flow without being treated as a
 * failure.
 */
internal class FlowAbortException(
    @JvmField @Transient // not serialized
    val collector: FlowCollector<*>
) : CancellationException("Flow was aborted, no more elements needed") {

    override fun fillInStackTrace(): Throwable {
        // No stack trace is kept for this exception.
        stackTrace = emptyArray()
        return this
    }
}
