/*
 * Writes a TEST UNIT READY command that moves no data: header plus opcode 0.
 */
package scsi

import java.nio.ByteBuffer

class ScsiTestUnitReady
constructor(lun: Byte) : ScsiCommand(0, DIRECTION_NO_DATA, lun, 6) {

    override fun writeHeader(buffer: ByteBuffer) {
        super.writeHeader(buffer)
        buffer.put(0.toByte())
    }

}
