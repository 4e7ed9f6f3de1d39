package app.media.api

import app.function.Lambda2

/**
 * Both a two-argument function from D and E to V and a ValueCallback over that same V.
 */
interface PlayerMapper<D, E, V> : ValueCallback<V>, Lambda2<D, E, V> {

    fun release()
}
