package flow.internal

/**
 * Slot of an [AbstractSharedFlow].
 */
internal abstract class FlowSlot<F> {
    /**
     * Tries to acquire this slot for the given [flow].
     */
    abstract fun tryAcquire(flow: F): Boolean
}
