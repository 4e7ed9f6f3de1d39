/*
 * Helpers that close or flush while ignoring checked exceptions but letting runtime exceptions
 * through, plus a buffered copy loop.
 */
package app.imageutil

import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        }
        catch (rethrown: RuntimeException) {
            // This is caught first so that the broader Exception clause below does not swallow it.
            throw rethrown
        }
        catch (ignored: Exception) {
        }

    }
}

fun flushQuietly(stream: OutputStream?) {
    if (stream != null) {
        try {
            stream.flush()
        }
        catch (rethrown: RuntimeException) {
            throw rethrown
        }
        catch (ignored: Exception) {
        }

    }
}

@Throws(IOException::class)
fun copy(inputStream: InputStream, outputStream: OutputStream) {

    val buf = ByteArray(4096)
    while (true) {
        val bytesRead = inputStream.read(buf)
        // A return of -1 marks the end of the input, and neither stream is closed here.
        if (-1 == bytesRead) {
            return
        }
        // Only bytesRead bytes are valid, so with 100 bytes left there is one write of 100.
        outputStream.write(buf, 0, bytesRead)
    }
}
