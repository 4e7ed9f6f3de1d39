package platform

import random.PlatformRandomBase
import random.local.ThreadRandom

/** What this platform offers: its default random generator is the thread-local one. */
object PlatformProvider {
    val current = this

    fun defaultRandom(): PlatformRandomBase = ThreadRandom()
}
