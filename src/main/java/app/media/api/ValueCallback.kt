/*
 * Makes a ValueCallback a Kotlin property reference of type R.
 */
package app.media.api

import kotlin.reflect.KProperty as ActionSource

interface ValueCallback<R> : ActionSource<R>
