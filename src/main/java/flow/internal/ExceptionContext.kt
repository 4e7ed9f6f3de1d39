package flow.internal

import kotlin.coroutines.CoroutineContext

/**
 * A wrapper over a coroutine context that also carries the cause of a previous downstream failure.
 */
internal class ExceptionContext(
    private val delegate: CoroutineContext,
    @JvmField val cause: Throwable
) : CoroutineContext by delegate
