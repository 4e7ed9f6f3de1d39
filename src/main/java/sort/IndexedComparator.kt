package sort

import media.cache.MediaRecord

/** Comparator of the app-folder records; kind 3 puts the largest (duration holds the size) first. */
class IndexedComparator(val kind: Int) : Comparator<MediaRecord> {
    override fun compare(first: MediaRecord, second: MediaRecord): Int = when (kind) {
        3 -> second.duration.compareTo(first.duration)
        else -> 0
    }
}
