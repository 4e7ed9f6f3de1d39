/*
 * Draws from the calling thread's ThreadLocalRandom, fetched on each call, including range draws.
 */
package random.local

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import random.RandomBase

class ThreadRandom : RandomBase() {
    override fun getRandom() : Random {
        val random2 = ThreadLocalRandom.current()
        return random2
    }

    override fun nextIntInRange(from: Int, until: Int) : Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
