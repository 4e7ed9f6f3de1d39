/*
 * Lets libaums treat a device that has no partition table as a single volume. read tries to detect
 * a filesystem starting at byte offset 0 of the whole device. On success it wraps the device and
 * filesystem in VolumeWithoutTable, and on UnsupportedFileSystemException it returns null.
 */
package volume

import com.github.mjdev.libaums.driver.BlockDeviceDriver as BlockDevice
import com.github.mjdev.libaums.driver.ByteBlockDevice as BlockDeviceWrapper
import com.github.mjdev.libaums.fs.FileSystemFactory as FileSystemDetector
import com.github.mjdev.libaums.partition.PartitionTableEntry as Partition
import com.github.mjdev.libaums.partition.PartitionTable
import com.github.mjdev.libaums.partition.PartitionTableFactory as PartitionTableDetector

class VolumeFactory : PartitionTableDetector.PartitionTableCreator {
    override fun read(device: BlockDevice): PartitionTable? {
        return try {
            // This entry has type 0, start 0 and count 0, and it is used only for filesystem
            // detection.
            val volume = Partition(0, 0, 0)
            VolumeWithoutTable(
                device,
                FileSystemDetector.createFileSystem(volume, BlockDeviceWrapper(device, 0))
            )
        } catch (e: FileSystemDetector.UnsupportedFileSystemException) {
            // No filesystem detected
            null
        }
    }
}
