/*
 * Declares a callable taking three arguments that is invoked with call syntax.
 */
package app.function

interface Lambda3<P1, P2, P3, R> : Function<R> {
    operator fun invoke(p1: co.c_2, p2: Any?, p3: Any?): Any?
}
