/*
 * Declares a Function that produces a value of type R from get.
 */
package app.function

interface Supplier<R> : Function<R> {
    fun get(): R
}
