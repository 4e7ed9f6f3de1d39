/*
 * Lets any IteratorSource be used wherever a Kotlin Iterable is expected.
 */
package app.iterable

class IterableAdapter(private val source: IteratorSource<*>) : Iterable<Any?> {

    override fun iterator(): Iterator<Any?> {
        return source.iterator()
    }

}
