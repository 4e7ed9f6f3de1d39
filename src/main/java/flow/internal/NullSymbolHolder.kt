package flow.internal

import scan.ScanRequest

/**
 * Holds the shared NULL marker.
 */
internal object NullSymbolHolder {
    /**
     * Created once and shared, so every use refers to the same object.
     */
    @JvmField
    val nullSymbol = ScanRequest("NULL", 1)
}
