package range

/**
 * An iterable over a progression of values of type `Int`, as LongProgression is for `Long`.
 */
open class IntProgressionBase(val start: Int, val end: Int, val step: Int) : Iterable<Int> {
    open fun isEmpty() = if (step > 0) start > end else start < end

    override fun iterator(): Iterator<Int> = IntProgression(start, end, step)
}
