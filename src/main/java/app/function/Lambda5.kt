package app.function

/**
 * Marker for a five-argument function; it declares no invoke method.
 */
interface Lambda5<P1, P2, P3, P4, P5, R> : Function<R>
