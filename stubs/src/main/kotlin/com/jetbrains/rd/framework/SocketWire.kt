// Stand-in for the host's rd socket wire over the loopback address: a server waits for one client on its port (a free one
// unless given), a client connects to a port; frames (length, bytes) go both ways until either end closes or the lifetime ends.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread

abstract class SocketWire(protected val lifetime: Lifetime, val scheduler: IScheduler, val id: String) : IWire {
  private val connectedProperty = Property(false)
  override val connected: IPropertyView<Boolean> get() = connectedProperty
  private val outgoing = LinkedBlockingQueue<ByteArray>()
  private val arrived = Signal<ByteArray>()
  @Volatile private var socket: Socket? = null

  init {
    lifetime.onTermination { close() }
  }

  override fun send(frame: ByteArray) { outgoing.add(frame) }

  override fun advise(lifetime: Lifetime, handler: (ByteArray) -> Unit) = arrived.advise(lifetime, handler)

  /** Runs the connection on [socket]: a writer thread sends the queued frames, this thread reads until the other end closes. */
  protected fun serve(socket: Socket) {
    this.socket = socket
    if (!lifetime.isAlive) return close()
    connectedProperty.value = true
    val output = DataOutputStream(socket.getOutputStream().buffered())
    val writer = thread(isDaemon = true, name = "$id writer") {
      try {
        while (true) {
          val frame = outgoing.take()
          output.writeInt(frame.size)
          output.write(frame)
          if (outgoing.isEmpty()) output.flush()
        }
      } catch (_: Exception) {
      }
    }
    try {
      val input = DataInputStream(socket.getInputStream().buffered())
      while (true) {
        val frame = ByteArray(input.readInt())
        input.readFully(frame)
        arrived.fire(frame)
      }
    } catch (_: Exception) {
    } finally {
      writer.interrupt()
      close()
      connectedProperty.value = false
    }
  }

  protected open fun close() {
    runCatching { socket?.close() }
  }

  override fun toString(): String = "${javaClass.simpleName}($id)"

  /** Listens on [port] of the loopback address (a free port when null) for one client. */
  class Server(lifetime: Lifetime, scheduler: IScheduler, port: Int?, optId: String? = null) : SocketWire(lifetime, scheduler, optId ?: "ServerSocketWire") {
    private val serverSocket = ServerSocket(port ?: 0, 1, InetAddress.getLoopbackAddress())
    val port: Int = serverSocket.localPort

    init {
      thread(isDaemon = true, name = "$id accept") {
        val client = runCatching { serverSocket.accept() }.getOrNull()
        runCatching { serverSocket.close() }
        if (client != null) serve(client)
      }
    }

    override fun close() {
      runCatching { serverSocket.close() }
      super.close()
    }
  }

  /** Connects to [port] of the loopback address, trying again every 100 ms while the lifetime lasts. */
  class Client(lifetime: Lifetime, scheduler: IScheduler, val port: Int, optId: String? = null) : SocketWire(lifetime, scheduler, optId ?: "ClientSocketWire") {
    init {
      thread(isDaemon = true, name = "$id connect") {
        while (lifetime.isAlive) {
          val socket = runCatching { Socket(InetAddress.getLoopbackAddress(), port) }.getOrNull()
          if (socket != null) return@thread serve(socket)
          Thread.sleep(100)
        }
      }
    }
  }
}
