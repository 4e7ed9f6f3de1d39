/*
 * Declares a single callback that accepts one value of type T.
 */
package app.ui.callbacks

interface ValueConsumer<T> {
    fun accept(item: T)
}
