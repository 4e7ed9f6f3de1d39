package app.storage

import java.io.IOException

/** A session with a remote file server: connect, move around, list, create and delete. */
abstract class RemoteSession {
    @Throws(IOException::class)
    abstract fun connect(): Boolean

    abstract fun isConnected(): Boolean

    @Throws(IOException::class)
    abstract fun createDirectories(path: String): Boolean

    @Throws(IOException::class)
    abstract fun changeDirectory(path: String)

    @Throws(IOException::class)
    abstract fun getCurrentDirectory(): String?

    @Throws(IOException::class)
    abstract fun deleteFile(path: String): Boolean

    @Throws(IOException::class)
    abstract fun listFiles(): Array<*>
}
