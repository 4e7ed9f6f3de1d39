/*
 * Closed Long range built on LongProgression with value equality. Any range whose start is above
 * endInclusive is empty and equals every other empty range.
 */
package range

/**
 * A range of values of type `Long`.
 */
class LongRange(
    start: Long,
    endInclusive: Long,
) : LongProgression(
    start,
    endInclusive,
) {
    override fun equals(other: Any?): Boolean {
        if (other !is LongRange) return false
        if (this.start > this.endInclusive && other.start > other.endInclusive) return true
        return this.start == other.start &&
            this.endInclusive == other.endInclusive
    }
    /**
     * Folds each bound's high 32 bits into its low bits with xor, combines them as 31*start+end
     * and truncates the result to Int. For 2..5 that gives 31*2+5 = 67.
     */
    override fun hashCode() =
        if (this.start > this.endInclusive) {
            -1
        } else {
            (
                (31 * (this.start xor (this.start ushr 32))) +
                    (this.endInclusive xor (this.endInclusive ushr 32))
            ).toInt()
        }
    override fun toString() =
        buildString {
            append(this@LongRange.start)
            append("..")
            append(this@LongRange.endInclusive)
        }
    companion object {
        init {
            LongRange(1, 0)
        }
    }
}
