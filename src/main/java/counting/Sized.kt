/*
 * Declares a single size() method that returns an Int count, for implementers to supply.
 */
package counting

interface Sized {
    fun size(): Int
}
