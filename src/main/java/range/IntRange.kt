/*
 * Closed Int range stepping by 1. Any range whose start is above its end counts as empty, and all
 * empty ranges compare equal.
 */
package range

/**
 * A range of values of type `Int`.
 */
class IntRange(
    start: Int,
    endInclusive: Int,
) : IntProgressionBase(
    start,
    endInclusive,
    1,
) {
    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            // For example, 5..2 equals 1..0. The hash is -1 when the range is empty and
            // 31*start+end otherwise, so 2..5 hashes to 67.
            return if (this.isEmpty() && other.isEmpty()) true else this.start == other.start && this.end == other.end
        }
        return false
    }
    override fun hashCode() =
        if (this.isEmpty()) {
            -1
        } else {
            31 * this.start +
                this.end
        }
    override fun isEmpty() = this.start > this.end
    override fun toString() =
        buildString {
            append(this@IntRange.start)
            append("..")
            append(this@IntRange.end)
        }
    companion object {
        val EMPTY = IntRange(1, 0)
    }
}
