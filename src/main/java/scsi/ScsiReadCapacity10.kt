/*
 * Writes a READ CAPACITY(10) command expecting 8 bytes back: header plus opcode 0x25 only.
 */
package scsi

import java.nio.ByteBuffer

class ScsiReadCapacity10
constructor(lun: Byte) : ScsiCommand(8, DIRECTION_IN, lun, 10) {

    override fun writeHeader(buffer: ByteBuffer) {
        super.writeHeader(buffer)
        buffer.put(0x25.toByte())
    }

}
