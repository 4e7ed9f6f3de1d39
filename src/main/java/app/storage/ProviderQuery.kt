/*
 * Closeable holder for a provider query's cursor, client, error and processed/total counts. close
 * rethrows runtime exceptions from the cursor and ignores checked ones. It then closes the client
 * and clears both references.
 */
package app.storage

import android.content.ContentProviderClient
import android.database.AbstractCursor
import java.io.Closeable

class ProviderQuery : Closeable {
    var cursor: AbstractCursor? = null
    var error: Exception? = null
    var provider: ContentProviderClient? = null
    var processed = 0
    var total = 0

    override fun close() {
        try {
            cursor?.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
        }
        provider?.close()
        cursor = null
        provider = null
    }
}
