/*
 * Pairs a property-typed ValueCallback with a two-argument function that also has release().
 */
package app.media.api

interface PlayerMapper<D, E, V> : ValueCallback<V>, Function2<D, E, V> {

    fun release()
}
