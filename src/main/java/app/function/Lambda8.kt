package app.function

/**
 * Marker for an eight-argument function; it declares no invoke method.
 */
interface Lambda8<P1, P2, P3, P4, P5, P6, P7, P8, R> : Function<R>
