package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.ochafik.lang.jnaerator.runtime.NativeSize
import com.sun.jna.Memory
import java.net.InetSocketAddress

/** [address] laid out in native memory as the sockaddr_in or sockaddr_in6 that quiche reads (Linux layout). */
class QuicheSockAddr(address: InetSocketAddress) {
  val quicheSockAddr: Memory

  init {
    val ip = address.address.address
    quicheSockAddr = Memory(if (ip.size == 4) 16L else 28L)
    quicheSockAddr.clear()
    quicheSockAddr.setShort(0, if (ip.size == 4) AF_INET else AF_INET6)
    // the port in network byte order
    quicheSockAddr.setByte(2, (address.port shr 8).toByte())
    quicheSockAddr.setByte(3, address.port.toByte())
    quicheSockAddr.write(if (ip.size == 4) 4L else 8L, ip, 0, ip.size)
  }

  val nativeSize: NativeSize get() = NativeSize(quicheSockAddr.size())

  fun size(): Int = quicheSockAddr.size().toInt()

  private companion object {
    const val AF_INET: Short = 2
    const val AF_INET6: Short = 10
  }
}

val InetSocketAddress.quicheSockAddr: QuicheSockAddr get() = QuicheSockAddr(this)
