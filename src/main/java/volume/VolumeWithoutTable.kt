/*
 * Presents a filesystem found directly on a block device as a partition table with one entry that
 * covers the whole filesystem. The init block builds that entry from the filesystem's type and
 * capacity, and getPartitionTableEntries returns the list holding it.
 */
package volume

import android.util.Log
import com.github.mjdev.libaums.driver.BlockDeviceDriver as BlockDevice
import com.github.mjdev.libaums.fs.FileSystem
import com.github.mjdev.libaums.partition.PartitionTableEntry as Partition
import com.github.mjdev.libaums.partition.PartitionTable

class VolumeWithoutTable(
    device: BlockDevice,
    fs: FileSystem
) : PartitionTable {
    /**
     * Holds the single volume of the device
     * */
    @JvmField
    val volumes = ArrayList<Partition>()

    init {
        Log.i("a", "Found a device without partition table, yay!")

        // Integer division drops a partial trailing block: a capacity of 1,048,576 bytes with
        // 512-byte blocks gives 2048, and 1,048,600 bytes also gives 2048 and is logged below.
        val totalBlocks = (fs.capacity / device.blockSize).toInt()

        if (fs.capacity % device.blockSize != 0L) {
            Log.w("a", "fs capacity is not multiple of block size")
        }

        val fsType = fs.type

        // The single entry starts at block 0 and spans every whole block.
        volumes.add(Partition(fsType, 0, totalBlocks))
    }

    override fun getSize() = 0

    override fun getPartitionTableEntries(): ArrayList<Partition> = volumes
}
