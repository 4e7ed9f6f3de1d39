package volume

import android.util.Log
import blockdevice.BlockDevice
import filesystem.FileSystem
import partition.Partition
import partition.PartitionTable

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

        val totalBlocks = fs.capacity().toInt() / device.blockSize()

        // Any remainder is dropped from totalBlocks. For example, a capacity of 1000 with a block
        // size of 512 gives 1 block.
        if (fs.capacity() % device.blockSize() != 0L) {
            Log.w("a", "fs capacity is not multiple of block size")
        }

        val fsType = fs.type

        // The list always holds exactly this one entry.
        volumes.add(Partition(0))
    }

    override fun getVolumes(): ArrayList<Partition> = volumes
}
