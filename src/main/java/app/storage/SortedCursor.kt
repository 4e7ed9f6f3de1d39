/*
 * Read-only cursor that shows the rows of another cursor in sorted order without copying them. The
 * constructor reads one sort value per row and sorts an array of source row positions with a
 * binary insertion sort. onMove then maps each position to its source row, and every getter reads
 * from the source. Mode 1 sorts by display name, mode 2 by last_modified and mode 3 by _size, with
 * the largest value first.
 */
package app.storage

import android.database.AbstractCursor
import android.database.Cursor
import android.os.Bundle
import android.text.TextUtils
import app.imageutil.DocumentMimes
import prefs.AppPrefs

open class SortedCursor(cursor: AbstractCursor, sortMode: Int) : AbstractCursor() {
    val source: Cursor = cursor
    /**
     * order[k] is the source row shown at position k. After init, displayNames and sortKeys are
     * permuted alongside it, so their entries match positions, not source rows.
     */
    val order: IntArray
    val displayNames: Array<String?>?
    val sortKeys: LongArray?

    init {
        val count = cursor.count
        order = IntArray(count)

        // Only the array for the chosen mode is allocated; any mode other than 1, 2 or 3 throws
        // IllegalArgumentException.
        when (sortMode) {
            1 -> {
                displayNames = arrayOfNulls(count)
                sortKeys = null
            }
            2, 3 -> {
                displayNames = null
                sortKeys = LongArray(count)
            }
            else -> throw IllegalArgumentException()
        }

        // Rewinding to -1 makes the first moveToNext land on row 0, wherever the caller left the
        // cursor.
        cursor.moveToPosition(-1)

        // Επαναλαμβάνουμε ανάμεσα στα αποτελέσματα
        for (i in 0 until count) {
            source.moveToNext()
            order[i] = i

            when (sortMode) {
                1 -> {
                    val mime = CursorInfoMapper.getString(source, "mime_type")
                    // Δημιουργούμε το sort key από το όνομα του αρχείου
                    val name = CursorInfoMapper.getString(source, "_display_name")
                    // Directory names get a U+0001 prefix so the name sort puts directories before
                    // files; a file's name is stored as read.
                    displayNames!![i] = if (DocumentMimes.isDirectory(mime)) {
                        AppPrefs.concat("\u0001", name)
                    } else {
                        name
                    }
                }
                2 -> sortKeys!![i] = CursorInfoMapper.readLong(source, "last_modified")
                else -> sortKeys!![i] = CursorInfoMapper.readLong(source, "_size")
            }
        }

        if (sortMode == 1) {
            // Locking on the class lets only one name sort run at a time across all instances.
            synchronized(SortedCursor::class.java) { SortHelper.sortByName(order, displayNames) }
        } else {
            // Η ακεραιότητα των ζευγών των τιμών (key, index) διασφαλίζεται από το insertion sort
            val index = sortKeys!!
            val keys = order
            var i = 1
            val length = keys.size
            while (i < length) {
                val targetId = keys[i]
                val targetKey = index[i]
                var lo = MIN_VALUE
                var hi = i
                while (lo < hi) {
                    val mid = lo + hi ushr 1
                    // Passing only smaller keys gives descending order, and equal keys land after
                    // earlier ones, so the sort is stable. Example: keys [5, 9] at i = 1 give mid
                    // 0; since 9 > 5, 9 moves to slot 0 and order becomes [1, 0].
                    if (targetKey > index[mid]) {
                        hi = mid
                    } else {
                        lo = mid + 1
                    }
                }
                // n entries shift right by one. Counts 1 and 2 are copied by hand, while other
                // counts use arraycopy, which handles the overlap; 0 copies nothing.
                val n = i - lo
                when (n) {
                    1 -> {
                        keys[lo + 1] = keys[lo]
                        index[lo + 1] = index[lo]
                    }
                    2 -> {
                        keys[lo + 2] = keys[lo + 1]
                        index[lo + 2] = index[lo + 1]
                        keys[lo + 1] = keys[lo]
                        index[lo + 1] = index[lo]
                    }
                    else -> {
                        System.arraycopy(keys, lo, keys, lo + 1, n)
                        System.arraycopy(index, lo, index, lo + 1, n)
                    }
                }
                keys[lo] = targetId
                index[lo] = targetKey
                i++
            }
        }
    }

    /**
     * Closes this cursor and then the wrapped one, so callers close only the SortedCursor.
     */
    final override fun close() {
        super.close()
        source.close()
    }

    final override fun getColumnNames(): Array<String> = source.columnNames

    final override fun getCount(): Int = source.count

    final override fun getDouble(column: Int): Double = source.getDouble(column)

    override fun getExtras(): Bundle = source.getExtras()

    final override fun getFloat(column: Int): Float = source.getFloat(column)

    final override fun getInt(column: Int): Int = source.getInt(column)

    final override fun getLong(column: Int): Long = source.getLong(column)

    final override fun getShort(column: Int): Short = source.getShort(column)

    final override fun getString(column: Int): String? = source.getString(column)

    final override fun getType(column: Int): Int = source.getType(column)

    final override fun isNull(column: Int): Boolean = source.isNull(column)

    /**
     * AbstractCursor bounds the position before calling onMove, and each position maps to the
     * source row that order holds for it.
     */
    final override fun onMove(oldPosition: Int, newPosition: Int): Boolean =
        source.moveToPosition(order[newPosition])

    companion object SortHelper {
        const val MIN_VALUE = 0

        // Binary insertion sort that keeps order and displayNames paired. displayNames must be
        // non-null and as long as order.
        fun sortByName(order: IntArray, displayNames: Array<String?>?) {
            var lo: Int
            var mid: Int
            var hi: Int
            var comparison: Int
            var n: Int
            var isNullValue: Boolean
            var isTargetValue: Boolean
            var targetValue: String?
            var nullValue: String?
            var targetId: Int
            val creator = CursorInfoMapper.CREATOR
            var i = 1
            val length = order.size
            while (i < length) {
                targetId = order[i]
                targetValue = displayNames!![i]
                lo = MIN_VALUE
                hi = i
                // The search finds the first slot whose name sorts after the target, so equal
                // names keep their earlier order.
                while (lo < hi) {
                    mid = lo + hi ushr 1
                    nullValue = displayNames[mid]
                    isNullValue = TextUtils.isEmpty(nullValue)
                    isTargetValue = TextUtils.isEmpty(targetValue)
                    // Empty names come first, then names starting with U+0001, then the rest
                    comparison = when {
                        // Two empty names compare equal. Two non-empty names on the same side of
                        // the U+0001 split go to nameComparator.
                        isNullValue && isTargetValue -> 0
                        !isTargetValue -> when {
                            !isNullValue -> when {
                                nullValue!![0] == '\u0001'
                                        && targetValue!![0] != '\u0001' -> 1
                                targetValue!![0] == '\u0001'
                                        && nullValue!![0] != '\u0001' -> -1
                                else -> CursorInfoMapper.nameComparator.compare(targetValue, nullValue)
                            }
                            else -> 1
                        }
                        else -> -1
                    }
                    // Example: names "b", U+0001 + "a" and an empty name sort to the empty name,
                    // then U+0001 + "a", then "b", giving order [2, 1, 0].
                    if (comparison < 0) {
                        hi = mid
                    } else {
                        lo = mid + 1
                    }
                }
                n = i - lo
                when (n) {
                    1 -> {
                        order[lo + 1] = order[lo]
                        displayNames[lo + 1] = displayNames[lo]
                    }
                    2 -> {
                        order[lo + 2] = order[lo + 1]
                        displayNames[lo + 2] = displayNames[lo + 1]
                        order[lo + 1] = order[lo]
                        displayNames[lo + 1] = displayNames[lo]
                    }
                    else -> {
                        System.arraycopy(order, lo, order, lo + 1, n)
                        System.arraycopy(displayNames, lo, displayNames, lo + 1, n)
                    }
                }
                order[lo] = targetId
                displayNames[lo] = targetValue
                i++
            }
        }
    }
}
