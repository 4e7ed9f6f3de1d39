package app.function

/**
 * Marker for a four-argument function; it declares no invoke method.
 */
interface Lambda4<P1, P2, P3, P4, R> : Function<R>
