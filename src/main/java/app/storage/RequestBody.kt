package app.storage

import java.io.IOException

/** A request's body: its values as a map, and the stream operations a sender calls. */
abstract class RequestBody {
    abstract val asMap: Map<String, Any?>

    @Throws(IOException::class)
    abstract fun read(b: ByteArray): Int

    @Throws(IOException::class)
    abstract fun write(b: ByteArray)

    @Throws(IOException::class)
    abstract fun flush()

    @Throws(IOException::class)
    abstract fun writeTo(out: Sink)

    /** Where a body writes itself. */
    interface Sink
}
