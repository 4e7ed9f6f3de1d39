package volume

import blockdevice.BlockDevice
import blockdevice.BlockDeviceWrapper
import filesystem.FileSystemDetector
import partition.Partition
import partition.PartitionTable
import partition.PartitionTableDetector

class VolumeFactory : PartitionTableDetector.Detector {
    /**
     * Only a failed filesystem detection maps to null. Any other exception reaches the caller.
     */
    override fun mount(device: BlockDevice): PartitionTable? {
        return try {
            val volume = Partition(0)
            VolumeWithoutTable(
                device,
                FileSystemDetector.detect(BlockDeviceWrapper(device, 0), volume)
            )
        } catch (e: FileSystemDetector.DetectException) {
            // No filesystem detected
            null
        }
    }
}
