/*
 * A contract to write state to data streams, read it back and reset it; the read and write calls
 * may throw IOException.
 */
package app.ui.callbacks

import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.IOException

interface StreamState {
    @Throws(IOException::class)
    fun writeTo(output: DataOutputStream)
    @Throws(IOException::class)
    fun readFrom(input: DataInputStream)
    fun reset()
}
