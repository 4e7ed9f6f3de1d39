/*
 * Combines a Kotlin property reference with a no-argument function returning R.
 */
package app.media.api

import kotlin.reflect.KProperty as ActionSource

interface PlayerCallback<out R> : ActionSource<R>, () -> R
