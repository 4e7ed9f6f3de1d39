/*
 * Computes the canonical names of FirstClass and SecondClass once, on first access; the cast
 * throws if a name is null.
 */
package classnames

import components.FirstClass
import components.SecondClass

object ClassNames {
    val firstClassName = FirstClass::class.java.canonicalName as String
    val secondClassName = SecondClass::class.java.canonicalName as String
}
