package range

import kotlin.collections.LongIterator as LongValueIterator

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
class LongProgressionIterator : LongValueIterator
{
    /**
     * The next value to return.
     */
    var next: Long

    var active: Boolean

    val end: Long

    val step: Long

    constructor(start: Long,
                end: Long,
                step: Long) : super() {
        this.step = step
        this.end = end
        // A start already past end, in the step's direction, leaves the iterator inactive with
        // next set to end, so the first nextLong call throws.
        if (step > 0) active = start <= end else active = start >= end
        next = if (this.active) start else end
    }
    public override fun hasNext(): Boolean {
        return this.active
    }
    public override fun nextLong(): Long {
        val value = this.next
        // Stops only on an exact match with end, which is returned once before active turns false.
        if (value == end) {
            if (!this.active) throw NoSuchElementException()
            this.active = false
        }
        else {
            this.next = value + this.step
        }
        return value
    }
}
