/*
 * Implements the draw methods on the java.util.Random that subclasses return from getRandom().
 */
package random

import java.util.Random

abstract class RandomBase : PlatformRandomBase() {
    final override fun nextBits(bitCount: Int) : Int {
        // Keeps the top bitCount bits; bitCount 0 zeroes the mask and returns 0.
        return (-bitCount) shr 31 and (getRandom().nextInt() ushr (32 - bitCount))
    }

    final override fun nextInt() : Int {
        return getRandom().nextInt()
    }

    final override fun nextIntBounded() : Int {
        return getRandom().nextInt(2147418112)
    }

    abstract fun getRandom() : Random
}
