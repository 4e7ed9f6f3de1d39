/*
 * Adapts one existing iterator to IteratorSource; every call returns that same iterator.
 */
package app.iterable

class IteratorWrapper(val iterator: Iterator<*>) : IteratorSource<Any?> {

    override fun iterator(): Iterator<Any?> {
        return iterator
    }

}
