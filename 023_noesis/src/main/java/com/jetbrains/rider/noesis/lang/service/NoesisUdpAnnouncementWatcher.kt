package com.jetbrains.rider.noesis.lang.service

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import kotlin.concurrent.thread

/**
 * Listens on this machine's loopback address for the UDP announcements of XAML language servers (one JSON
 * [NoesisLspServer] a datagram) and holds the one to connect to: the first heard, or a later one of higher priority.
 * The port is the registry key [PORT_KEY].
 */
@Service(Service.Level.PROJECT)
class NoesisUdpAnnouncementWatcher(val project: Project) {
    val myServer: Property<NoesisLspServer?> = Property(null)
    private var socket: DatagramSocket? = null

    /** Starts listening once; the listening ends with [lifetime]. */
    fun initializeIfNeeded(lifetime: Lifetime) {
        val listening = synchronized(this) {
            if (socket != null) return
            DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), Registry.intValue(PORT_KEY, DEFAULT_PORT))).also { socket = it }
        }
        lifetime.onTermination {
            synchronized(this) { if (socket === listening) socket = null }
            listening.close()
        }
        thread(isDaemon = true, name = "NoesisUdpAnnouncementWatcher") { receive(listening) }
    }

    private fun receive(listening: DatagramSocket) {
        val buffer = ByteArray(2048)
        while (!listening.isClosed) {
            val packet = DatagramPacket(buffer, buffer.size)
            try {
                listening.receive(packet)
            } catch (e: IOException) {
                break
            }
            val text = String(packet.data, 0, packet.length, Charsets.UTF_8)
            val server = try {
                Gson().fromJson(text, NoesisLspServer::class.java)
            } catch (e: JsonParseException) {
                null
            }
            @Suppress("SENSELESS_COMPARISON")
            if (server == null || server.name == null || server.port !in 1..65535) {
                thisLogger().warn("NoesisLSP: ignoring announcement '$text'")
                continue
            }
            announced(server)
        }
    }

    private fun announced(server: NoesisLspServer) = synchronized(this) {
        val current = myServer.value
        if (current == null || server.priority > current.priority) myServer.set(server)
    }

    /** The client lost its server: the next announcement is taken afresh. */
    fun onClientDisconnected() = synchronized(this) {
        myServer.set(null)
    }

    companion object {
        const val PORT_KEY: String = "noesis.lsp.announcement.port"
        const val DEFAULT_PORT: Int = 47900

        fun getService(project: Project): NoesisUdpAnnouncementWatcher = project.service()
    }
}
