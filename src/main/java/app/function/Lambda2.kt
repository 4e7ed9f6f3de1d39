package app.function

/**
 * Two-argument function; invoke is an operator, so instances can be called as f(a, b).
 */
interface Lambda2<P1, P2, R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
