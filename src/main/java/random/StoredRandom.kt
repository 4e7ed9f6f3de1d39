/*
 * Draws from the Random held in its own RandomStorage instance.
 */
package random

import java.util.Random

class StoredRandom : RandomBase() {
    private val storage: RandomStorage = RandomStorage()
    
    override fun getRandom() : Random {
        return storage.get() as Random
    }
}
