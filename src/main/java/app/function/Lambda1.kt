package app.function

/**
 * One-argument function; invoke has no operator modifier, so call it by name.
 */
interface Lambda1<P1, R> : Function<R> {
   fun invoke(p1: P1): R
}
