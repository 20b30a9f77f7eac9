// Stand-in for the host's registry of the wires whose traffic is shown: each registered wire counts the bytes that arrive over it
// while the lifetime it was registered with lasts.
package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

@Service
class WireStatsRegistryService {
  private val wires = CopyOnWriteArrayList<RegisteredWire>()

  fun registerWire(lifetime: Lifetime, wire: IWire) {
    val registered = RegisteredWire(wire)
    if (!lifetime.onTerminationIfAlive { wires.remove(registered) }) return
    wires.add(registered)
    wire.advise(lifetime) { frame -> registered.receivedBytes.addAndGet(frame.size.toLong()) }
  }

  fun getRegisteredWires(): List<RegisteredWire> = wires.toList()

  /** A registered wire and the bytes received over it; [sampleBytesPerSecond] gives the rate since the last sample. */
  class RegisteredWire(val wire: IWire) {
    val receivedBytes = AtomicLong()
    private var sampledBytes = 0L
    private var sampledAt = System.nanoTime()

    @Synchronized fun sampleBytesPerSecond(): Double {
      val now = System.nanoTime()
      val bytes = receivedBytes.get()
      val rate = if (now > sampledAt) (bytes - sampledBytes) * 1e9 / (now - sampledAt) else 0.0
      sampledBytes = bytes
      sampledAt = now
      return rate
    }
  }

  companion object {
    @JvmStatic fun getInstance(): WireStatsRegistryService = service()
  }
}
