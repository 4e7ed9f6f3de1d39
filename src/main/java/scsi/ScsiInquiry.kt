/*
 * Writes an INQUIRY command: after the header, opcode 0x12, three zero bytes, then
 * allocationLength, which also sets the expected data length.
 */
package scsi

import java.nio.ByteBuffer

class ScsiInquiry
constructor(val allocationLength: Byte, lun: Byte) :
    ScsiCommand(allocationLength.toInt(), DIRECTION_IN, lun, 6) {

    override fun writeHeader(buffer: ByteBuffer) {
        super.writeHeader(buffer)
        buffer.put(0x12.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(0.toByte())
        buffer.put(allocationLength)
    }

}
