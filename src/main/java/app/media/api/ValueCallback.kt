package app.media.api

/**
 * Adds no members of its own; unlike PlayerCallback, R here is invariant.
 */
interface ValueCallback<R> : ActionSource<R>
