/*
 * Serializable value holding a host's name, resolved address and port.
 */
package app.storage

import java.io.Serializable
import java.net.InetAddress

class HostEntry(
    val name: String,
    val address: InetAddress,
    val port: Int
) : Serializable
