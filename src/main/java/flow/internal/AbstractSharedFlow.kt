/*
 * Keeps collector slots and a collector count, releasing a slot while locked on the flow itself.
 */
package flow.internal

import flow.SharedFlow
import flow.SharedFlowSlot

internal abstract class AbstractSharedFlow<S : FlowSlot<*>> {
    protected var slots: Array<S?>? = null
    protected var nCollectors = 0
    var nextIndex = 0

    fun freeSlot(slot: SharedFlowSlot) {
        synchronized(this) {
            nCollectors--
            if (nCollectors == 0) nextIndex = 0
            slot.freeLocked(this as SharedFlow<*>)
        }
    }
}
