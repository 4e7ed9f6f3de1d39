/*
 * Writes a WRITE(10) command sending data to the device, so flags stay 0. Its layout matches
 * ScsiRead10 except for opcode 0x2A; dataTransferLength starts at 0.
 */
package scsi

import java.nio.ByteBuffer
import java.nio.ByteOrder

class ScsiWrite10
constructor(lun: Byte) : ScsiCommand(0, DIRECTION_OUT, lun, 10) {

    var blockAddress = 0
    var transferBytes = 0
    var blockSize = 0
    var transferBlocks: Short = 0

    override fun writeHeader(buffer: ByteBuffer) {
        super.writeHeader(buffer)
        // Block address and block count go out big-endian, unlike the little-endian header written
        // just before.
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.put(0x2A.toByte())
        buffer.put(0.toByte()) // flags
        buffer.putInt(blockAddress)
        buffer.put(0.toByte()) // group number
        buffer.putShort(transferBlocks)
    }

    override fun toString(): String {
        return "ScsiWrite10 [blockAddress=" + blockAddress + ", transferBytes=" + transferBytes +
                ", blockSize=" + blockSize + ", transferBlocks=" + transferBlocks +
                ", getdCbwDataTransferLength()=" + dataTransferLength + ']'
    }

}
