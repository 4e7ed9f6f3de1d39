/*
 * Abstract random source. Subclasses supply nextBits, nextInt and nextIntBounded, and
 * nextIntInRange builds uniform range draws from them. Default comes from the current platform
 * provider, and SerializedRandom forwards every call to it.
 */
package random

import java.io.Serializable
import platform.PlatformProvider

abstract class PlatformRandomBase {
    abstract fun nextBits(bitCount: Int) : Int

    abstract fun nextInt() : Int

    /**
     * Returns a value in [from, until); an empty range, such as from 5 until 5, throws
     * IllegalArgumentException.
     */
    open fun nextIntInRange(from: Int, until: Int) : Int {
        val result: Int
        if (until > from) {
            val range = until - from
            if (range > 0 || range == Int.MIN_VALUE) {
                val n: Int
                // A power-of-two range uses top bits directly. Range 8 calls nextBits(3), giving 0
                // to 7. Int.MIN_VALUE, which here stands for a width of 2^31, calls nextBits(31).
                if ((-range and range) == range) {
                    n = nextBits(31 - Integer.numberOfLeadingZeros(range))
                } else {
                    var remainder: Int
                    do {
                        val i = nextInt() ushr 1
                        remainder = i % range
                    } while (i - remainder + (range - 1) < 0)
                    n = remainder
                }
                result = from + n
            } else {
                // the range overflowed Int: draw until a value falls inside it
                var nextNumber: Int
                do {
                    nextNumber = nextInt()
                } while (!(nextNumber >= from && nextNumber < until))
                result = nextNumber
            }
            return result
        } else {
            val random = "Random range is empty: [" + from + ", " + until + ")."
            throw IllegalArgumentException(random.toString())
        }
    }

    abstract fun nextIntBounded() : Int

    companion object {
        @JvmField
        val SerializedDefault: SerializedRandom = SerializedRandom()

        @JvmField
        val Default: PlatformRandomBase = PlatformProvider.current.defaultRandom()
    }

    class SerializedRandom : PlatformRandomBase(), Serializable
    {
        override fun nextBits(bitCount: Int) : Int {
            return Default.nextBits(bitCount)
        }

        override fun nextInt() : Int {
            return Default.nextInt()
        }

        override fun nextIntInRange(from: Int, until: Int) : Int {
            return Default.nextIntInRange(from, until)
        }

        override fun nextIntBounded() : Int {
            return Default.nextIntBounded()
        }
    }
}
