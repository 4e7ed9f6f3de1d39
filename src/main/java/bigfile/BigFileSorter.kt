package bigfile

import app.parcel.BigFile

/**
 * Orders of the big-file list: 1 name A to Z, 2 name Z to A, 3 largest first, 4 smallest first.
 */
class BigFileSorter(private val type: Int) : Comparator<BigFile> {
    override fun compare(a: BigFile, b: BigFile): Int = when (type) {
        1 -> a.info.name.compareTo(b.info.name, ignoreCase = true)
        2 -> b.info.name.compareTo(a.info.name, ignoreCase = true)
        3 -> b.info.size.compareTo(a.info.size)
        else -> a.info.size.compareTo(b.info.size)
    }
}
