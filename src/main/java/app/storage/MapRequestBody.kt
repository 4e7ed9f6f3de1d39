/*
 * RequestBody whose content exists only as a map: asMap returns values unchanged, read always
 * reports 0 bytes, and write, flush and writeTo do nothing.
 */
package app.storage

import java.io.IOException

class MapRequestBody(val values: Map<String, Any?>) : RequestBody() {
    override val asMap: Map<String, Any?>
        get() = values

    @Throws(IOException::class)
    override fun read(b: ByteArray): Int {
        return 0
    }

    @Throws(IOException::class)
    override fun write(b: ByteArray) {
    }

    @Throws(IOException::class)
    override fun flush() {
    }

    @Throws(IOException::class)
    override fun writeTo(out: RequestBody.Sink) {
    }
}
