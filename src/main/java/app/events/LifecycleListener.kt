/*
 * Declares start, tick and stop hooks, plus a dispatch taking a CacheTree and a Callback.
 */
package app.events

import tree.Callback

import app.cache.CacheTree

interface LifecycleListener {
    fun onStart()
    fun onTick(time: Long)
    fun onStop()
    fun dispatch(bus: CacheTree, listener: Callback)
}
