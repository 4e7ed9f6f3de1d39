/*
 * Writes a READ(10) command: opcode 0x28, a flag byte, block address, group byte and block count.
 * dataTransferLength starts at 0, and transferBytes and blockSize never reach the buffer.
 */
package scsi

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ScsiRead10
constructor(lun: Byte) : ScsiCommand(0, DIRECTION_IN, lun, 10) {

    var blockAddress = 0
    var transferBytes = 0
    var blockSize = 0
    var transferBlocks: Short = 0

    override fun writeHeader(buffer: ByteBuffer) {
        super.writeHeader(buffer)
        // The header is little-endian but command fields are big-endian, so order switches before
        // the 4-byte address and 2-byte count.
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.put(0x28.toByte())
        buffer.put(0.toByte()) // flags
        buffer.putInt(blockAddress)
        buffer.put(0.toByte()) // group number
        buffer.putShort(transferBlocks)
    }

    override fun toString(): String {
        return "ScsiRead10 [blockAddress=" + blockAddress + ", transferBytes=" + transferBytes +
                ", blockSize=" + blockSize + ", transferBlocks=" + transferBlocks +
                ", getdCbwDataTransferLength()=" +
                dataTransferLength + ']'
    }

}
