/*
 * Exposes FlowCollector.emit as a plain three-argument function value, with the continuation
 * passed explicitly last.
 */
package flow.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

internal object EmitFunctions {
    @Suppress("UNCHECKED_CAST")
    @JvmField
    val emitFunction: Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?> =
        FlowCollector<Any?>::emit as Function3<FlowCollector<Any?>, Any?, Continuation<Unit>, Any?>
}
