/*
 * Lazily transforms elements: each iterator() call starts a fresh source iterator and applies
 * mapper to each element as next() is called.
 */
package app.iterable

class MappingIterable<out T, out R>(private val source: IteratorSource<T>, private val mapper: (T) -> R) :
    IteratorSource<R> {

    override fun iterator(): Iterator<R> {
        return object : Iterator<R> {

            val sourceIterator = source.iterator()

            override fun hasNext() = sourceIterator.hasNext()

            override fun next() = mapper(sourceIterator.next())

        }
    }

}
