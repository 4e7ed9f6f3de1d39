/*
 * Minimal iterator producer, implemented by the wrapper and mapping types and consumed by the
 * adapter.
 */
package app.iterable

interface IteratorSource<out T> {

    fun iterator(): Iterator<T>

}
