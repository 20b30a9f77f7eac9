/*
 * Shares one UDP socket among several listeners. A daemon thread reads datagrams and routes each
 * one to the handlers registered for its exact sender address or, when that sender has none, to
 * the catch-all handlers. Each registration is undone by its own lifetime, and the socket's
 * lifetime closes the socket, which ends the loop, and then joins the thread.
 */
package com.jetbrains.rd.platform.codeWithMe.network

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

private val LOG = logger<DatagramSocketWrapper>()

/**
 * A UDP socket bound to [bindAddress] while [lifetime] lasts. One thread receives: each datagram goes to the handlers
 * advised for its sender, or, when there are none, to the handlers advised for the remaining datagrams.
 */
class DatagramSocketWrapper(lifetime: Lifetime, bindAddress: InetSocketAddress) : IDatagramSocketWrapper {
  // The address is bound here, during construction, so an address that cannot be bound makes the
  // constructor throw.
  private val socket = DatagramSocket(bindAddress)
  private val specificHandlers = ConcurrentHashMap<InetSocketAddress, CopyOnWriteArrayList<(ByteArray) -> Unit>>()
  private val remainingHandlers = CopyOnWriteArrayList<(InetSocketAddress, ByteArray) -> Unit>()

  override val localAddress: InetSocketAddress? get() = socket.localSocketAddress as InetSocketAddress?

  init {
    val receiver = thread(isDaemon = true, name = "Datagram receiver on $localAddress") { receiveLoop() }
    lifetime.onTermination {
      // Closing first makes a blocked receive throw SocketException, which breaks the loop so the
      // join below can return promptly.
      socket.close()
      ThreadUtil.gracefullyJoinThread(receiver)
    }
  }

  override fun send(data: ByteArray, address: InetSocketAddress) {
    socket.send(DatagramPacket(data, data.size, address))
  }

  override fun adviseOnSpecificAddressPackets(lifetime: Lifetime, address: InetSocketAddress, handler: (ByteArray) -> Unit) {
    val handlers = specificHandlers.computeIfAbsent(address) { CopyOnWriteArrayList() }
    handlers.add(handler)
    lifetime.onTermination { handlers.remove(handler) }
  }

  override fun adviseOnRemainingPackets(lifetime: Lifetime, handler: (InetSocketAddress, ByteArray) -> Unit) {
    remainingHandlers.add(handler)
    lifetime.onTermination { remainingHandlers.remove(handler) }
  }

  private fun receiveLoop() {
    val buffer = ByteArray(65536)
    while (!socket.isClosed) {
      val packet = DatagramPacket(buffer, buffer.size)
      try {
        socket.receive(packet)
      }
      catch (e: SocketException) {
        break
      }
      val sender = packet.socketAddress as InetSocketAddress
      // Only this datagram's bytes are copied out, because the next receive reuses the buffer
      // while handlers may keep the array.
      val data = packet.data.copyOfRange(packet.offset, packet.offset + packet.length)
      try {
        val handlers = specificHandlers[sender].orEmpty()
        if (handlers.isNotEmpty()) handlers.forEach { it(data) } else remainingHandlers.forEach { it(sender, data) }
      }
      catch (t: Throwable) {
        // A failing handler is logged and the loop goes on, but the handlers after it in the same
        // forEach are skipped for this datagram.
        LOG.warn("Handling a datagram from $sender failed: ${t.message}", t)
      }
    }
  }
}
