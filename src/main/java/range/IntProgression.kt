package range

import kotlin.collections.IntIterator as IntValueIterator

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
class IntProgression : IntValueIterator
{
    /**
     * The next value to return.
     */
    var next: Int

    var active: Boolean

    val end: Int

    val step: Int

    constructor(start: Int,
                end: Int,
                step: Int) : super() {
        this.step = step
        this.end = end
        // An empty progression (start past end in the step's direction) starts inactive with next
        // set to end, so the first nextInt call throws.
        if (step > 0) active = start <= end else active = start >= end
        next = if (this.active) start else end
    }
    public override fun hasNext(): Boolean {
        return this.active
    }
    public override fun nextInt(): Int {
        val value = this.next
        // Iteration stops only when next equals end exactly; that last value is returned once
        // before active turns false.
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
