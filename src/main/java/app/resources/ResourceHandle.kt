/*
 * Declares open, acquire and release operations, each marked as able to throw any Throwable.
 */
package app.resources

interface ResourceHandle {
    @Throws(Throwable::class)
    fun open()

    @Throws(Throwable::class)
    fun acquire()

    @Throws(Throwable::class)
    fun release()
}
