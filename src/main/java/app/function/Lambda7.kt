package app.function

/**
 * Marker for a seven-argument function; it declares no invoke method.
 */
interface Lambda7<P1, P2, P3, P4, P5, P6, P7, R> : Function<R>
