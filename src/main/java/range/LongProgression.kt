package range

/** An iterable used to iterate over a progression of values of type `Long`.
 */
open class LongProgression : Iterable<Long>
{
    /**
     * Returns the first element.
     */
    val start: Long

    val endInclusive: Long

    /**
     * Returns the increment of the progression.
     */
    val step: Long = 1

    constructor(start: Long,
                endInclusive: Long) : super() {
        this.start = start
        var end = endInclusive
        // With step 1 every value lies on the progression: x % 1 is 0 for any Long, so remainder
        // is 0 and end stays as given.
        if (start < end) {
            val remainder = (((end % 1) + 1) % 1 - ((this.start % 1) + 1) % 1) % 1
            end -= remainder
        }
        this.endInclusive = end
    }
    public override fun iterator(): Iterator<Long> {
        return LongProgressionIterator(this.start, this.endInclusive, this.step)
    }
}
