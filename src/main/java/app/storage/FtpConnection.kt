/*
 * RemoteSession over FTP built on one Apache Commons FTPClient, which holds the connection and the
 * working directory. connect must succeed before the other calls. Directory creation and changes
 * move the client's working directory, which later listing uses.
 */
package app.storage

import org.apache.commons.net.ftp.FTP
import org.apache.commons.net.ftp.FTPClient
import org.apache.commons.net.ftp.FTPReply
import java.io.IOException
import java.net.InetAddress

class FtpConnection(
    val host: String,
    val port: Int,
    val user: String,
    val password: String
) : RemoteSession() {

    val ftpClient = FTPClient()

    // Create the directory structure on the FTP server
    @Throws(IOException::class)
    override fun createDirectories(path: String): Boolean {
        // Splits on slashes and drops trailing empty parts, so "/a/b/" becomes ["", "a", "b"]; the
        // leading empty part marks an absolute path.
        val pathParts = Regex("/").split(path).dropLastWhile { it.isEmpty() }
        for (i in pathParts.indices) {
            // Each later part is relative, so the loop descends one level per step. For "/a/b" it
            // enters "/", then "a", then "b", leaving the client inside the last directory.
            val remotePath = if (i == 0 && pathParts[i].isEmpty()) "/" else pathParts[i]
            var folderExists = ftpClient.changeWorkingDirectory(remotePath)
            if (!folderExists) {
                // The MKD reply is not checked; success is judged by whether entering the
                // directory then works.
                ftpClient.sendCommand("MKD", remotePath)
                folderExists = ftpClient.changeWorkingDirectory(remotePath)
            }
            if (!folderExists) {
                return false
            }
        }
        return true
    }

    @Throws(IOException::class)
    override fun changeDirectory(path: String) {
        ftpClient.changeWorkingDirectory(path)
    }

    // Open the control connection, switch to binary transfers and log in
    @Throws(IOException::class)
    override fun connect(): Boolean {
        val reply: Int
        ftpClient.autodetectUTF8 = true
        ftpClient.controlEncoding = "UTF-8"
        val address = InetAddress.getByName(host)
        // A connect timeout of 0 waits without limit.
        ftpClient.connectTimeout = 0
        ftpClient.connect(address, port)
        ftpClient.login(user, password)
        reply = ftpClient.replyCode
        // Any reply outside 200–299 after login logs out, disconnects and returns false.
        if (200 > reply || reply >= 300) {
            ftpClient.logout()
            ftpClient.disconnect()
            return false
        }
        ftpClient.setFileType(FTP.BINARY_FILE_TYPE)
        return true
    }

    @Throws(IOException::class)
    override fun getCurrentDirectory(): String? = ftpClient.printWorkingDirectory()

    @Throws(IOException::class)
    override fun deleteFile(path: String) = FTPReply.isPositiveCompletion(ftpClient.sendCommand("DELE", path))

    /**
     * Also false before connect.
     */
    override fun isConnected() = ftpClient.isConnected

    @Throws(IOException::class)
    override fun listFiles(): Array<*> = ftpClient.listFiles()
}
