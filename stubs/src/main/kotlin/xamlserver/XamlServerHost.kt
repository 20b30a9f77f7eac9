// Stand-in for the outside XAML language server's process: listens on a free TCP port of the loopback address, serves one client
// at a time with XamlLanguageServer, and while no client is connected announces itself every 200 ms by a UDP datagram
// (JSON: port, name, priority, canRenderPreview) sent to the loopback address at the given announcement port.
package xamlserver

import com.google.gson.Gson
import org.eclipse.lsp4j.jsonrpc.Launcher
import org.eclipse.lsp4j.services.LanguageClient
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

class XamlServerHost(private val announcePort: Int, val name: String = "XamlServer", private val priority: Int = 1) {
  private val serverSocket = ServerSocket(0, 1, InetAddress.getLoopbackAddress())
  val port: Int get() = serverSocket.localPort
  @Volatile private var client: Socket? = null
  @Volatile var server: XamlLanguageServer? = null
    private set

  fun start(): XamlServerHost = apply {
    thread(isDaemon = true, name = "$name accept") { accept() }
    thread(isDaemon = true, name = "$name announce") { announce() }
  }

  private fun accept() {
    while (!serverSocket.isClosed) {
      val socket = runCatching { serverSocket.accept() }.getOrNull() ?: break
      client = socket
      val languageServer = XamlLanguageServer(name) { socket.close() }
      server = languageServer
      val launcher = Launcher.Builder<LanguageClient>()
        .setLocalService(languageServer)
        .setRemoteInterface(LanguageClient::class.java)
        .setInput(socket.getInputStream())
        .setOutput(socket.getOutputStream())
        .create()
      languageServer.client = launcher.remoteProxy
      runCatching { launcher.startListening().get() }
      socket.close()
      client = null
    }
  }

  private fun announce() {
    val message = Gson().toJson(mapOf("port" to port, "name" to name, "priority" to priority, "canRenderPreview" to true)).toByteArray()
    DatagramSocket().use { udp ->
      while (!serverSocket.isClosed) {
        if (client == null) udp.send(DatagramPacket(message, message.size, InetAddress.getLoopbackAddress(), announcePort))
        Thread.sleep(200)
      }
    }
  }

  /** The process ends: no more announcements, and the connected client loses its socket. */
  fun stop() {
    serverSocket.close()
    client?.close()
  }
}
