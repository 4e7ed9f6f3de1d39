package app.storage

import dp.c_2
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress

class FtpConnection(
    val host: String,
    val port: Int,
    val user: String,
    val password: String
) : RemoteSession() {

    val ftpClient = c_2()

    // Create the directory structure on the FTP server
    @Throws(IOException::class)
    override fun createDirectories(path: String): Boolean {
        // Trailing empty segments are dropped, so "a/b/" gives [a, b]. A leading slash still
        // leaves an empty first segment.
        val pathParts = Regex("/").split(path).dropLastWhile { it.isEmpty() }
        // Each segment is checked, gets an MKD if the check fails, then is checked again. A second
        // failure returns false, and segments already created stay.
        for (i in pathParts.indices) {
            val remotePath = pathParts[i]
            var folderExists = ftpClient.k(remotePath)
            if (!folderExists) {
                ftpClient.g("MKD", remotePath)
                folderExists = ftpClient.k(remotePath)
            }
            if (!folderExists) {
                return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    override fun changeDirectory(path: String) {
        ftpClient.k(path)
    }

    // Open the control connection, switch to binary transfers and log in
    @Throws(IOException::class)
    override fun connect(): Boolean {
        val reply: Int
        ftpClient.B = true
        ftpClient.m = "UTF-8"
        ftpClient.b = host
        val address = InetAddress.getByName(host)
        ftpClient.a = ftpClient.e.createSocket()
        // A timeout of 0 makes connect wait without limit.
        ftpClient.a.connect(InetSocketAddress(address, port), 0)
        ftpClient.i()
        ftpClient.g("TYPE", "I")
        ftpClient.r = 2
        ftpClient.u = null
        ftpClient.t = -1
        ftpClient.o(user, password)
        reply = ftpClient.i
        // Any reply outside 200–299 counts as a failed login and returns false.
        if (200 > reply || reply >= 300) {
            ftpClient.l()
            return false
        }
        return true
    }

    @Throws(IOException::class)
    override fun getCurrentDirectory() = ftpClient.p()

    @Throws(IOException::class)
    override fun deleteFile(path: String) = androidx.activity.a0_2.e0(ftpClient.g("DELE", path))

    /**
     * Also false when no socket has been created yet.
     */
    override fun isConnected() = ftpClient.a?.isConnected ?: false

    @Throws(IOException::class)
    override fun listFiles() = ftpClient.n()
}
