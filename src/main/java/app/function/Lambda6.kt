package app.function

/**
 * Marker for a six-argument function; it declares no invoke method.
 */
interface Lambda6<P1, P2, P3, P4, P5, P6, R> : Function<R>
