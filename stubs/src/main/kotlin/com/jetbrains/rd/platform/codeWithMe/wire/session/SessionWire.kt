// Stand-in for the platform's session wire: frames go over the transport's socket, each prefixed by its length; the wire is
// connected once the socket is, and is closed or failed when the socket ends. The host's handshake (pin, password) is not
// rebuilt: the callbacks are kept for the host's side and called by [checkPin] and [authenticate].
package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.wire.ClientWire
import com.jetbrains.rd.platform.codeWithMe.wire.WireClosed
import com.jetbrains.rd.platform.codeWithMe.wire.WireConnected
import com.jetbrains.rd.platform.codeWithMe.wire.WireError
import com.jetbrains.rd.platform.codeWithMe.wire.transport.socket.TransportInfo
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException

class SessionWire(
  lifetime: Lifetime,
  scheduler: IScheduler,
  val connectionId: String,
  val clientId: ClientId,
  private val transport: TransportInfo,
  val isServer: Boolean,
  private val pinCallback: (String, ClientId, String) -> Boolean,
  private val authHandler: WireAuthHandler,
  val isUnattended: Boolean,
) : ClientWire(lifetime, scheduler) {
  private val output = DataOutputStream(transport.connection().getOutputStream())

  init {
    lifetime.onTermination { transport.connection().close() }
    Thread({ readFrames() }, "SessionWire $connectionId").apply { isDaemon = true }.start()
    setState(if (transport.isOpen) WireConnected else WireClosed)
  }

  fun checkPin(pin: String): Boolean = pinCallback(connectionId, clientId, pin)

  fun authenticate(peer: String): String? = authHandler.password(peer)

  override fun write(frame: ByteArray) = synchronized(output) {
    output.writeInt(frame.size)
    output.write(frame)
    output.flush()
  }

  private fun readFrames() {
    val input = DataInputStream(transport.connection().getInputStream())
    try {
      while (true) receive(ByteArray(input.readInt()).also { input.readFully(it) })
    }
    catch (e: EOFException) {
      setState(WireClosed)
    }
    catch (e: Exception) {
      setState(if (transport.connection().isClosed) WireClosed else WireError(e))
    }
  }
}
