/*
 * Writes the 15-byte little-endian header of a USB mass-storage command block wrapper. Subclasses
 * call writeHeader through super, then append their own command bytes.
 */
package scsi

import prefs.AppPrefs
import java.nio.ByteBuffer
import java.nio.ByteOrder

const val DIRECTION_IN = 1
const val DIRECTION_OUT = 2
const val DIRECTION_NO_DATA = 3

// Command block wrapper signature, "USBC" in little-endian order
const val CBW_SIGNATURE = 0x43425355

abstract class ScsiCommand
constructor(
    var dataTransferLength: Int, direction: Int, val lun: Byte,
    val commandLength: Byte, val expectsResponse: Boolean = false
) {

    val direction: Int

    var tag = 0
    var flags: Byte = 0

    init {
        AppPrefs.checkParameterIsNotNull(direction, "direction")
        this.direction = direction

        if (direction == DIRECTION_IN) {
            // As a byte, -128 sets bit 7, marking data sent from device to host; OUT and no-data
            // commands keep flags at 0.
            flags = -128
        }
    }

    open fun writeHeader(buffer: ByteBuffer) {
        // The buffer stays little-endian after return unless a subclass switches it.
        buffer.order(ByteOrder.LITTLE_ENDIAN)
        buffer.putInt(CBW_SIGNATURE)
        buffer.putInt(tag)
        buffer.putInt(dataTransferLength)
        buffer.put(flags)
        buffer.put(lun)
        buffer.put(commandLength)
    }

    open fun parse(buffer: ByteBuffer): Int {
        throw NotImplementedError()
    }

}
