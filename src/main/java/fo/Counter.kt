package fo

/** A count that can be read and reset. */
interface Counter {
    fun reset()

    fun getValue(): Int
}
