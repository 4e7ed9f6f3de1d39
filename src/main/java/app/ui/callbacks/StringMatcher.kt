/*
 * Declares a single predicate that tests whether a given String matches.
 */
package app.ui.callbacks

interface StringMatcher<T> {
    fun matches(value: String): Boolean
}
