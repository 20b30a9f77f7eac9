// Stand-in for the platform's client wire: an rd wire with a state (pending, connected, closed, refused, failed) and a scheduler;
// frames arrive to its subscribers once messaging has started, and the frames sent before the wire connects are queued.
package com.jetbrains.rd.platform.codeWithMe.wire

import com.intellij.openapi.rd.IPropertyViewWithFlow
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.ConcurrentLinkedQueue

abstract class ClientWire(private val lifetime: Lifetime, private val scheduler: IScheduler) : IWire {
  private class StateProperty : Property<WireState>(WirePending), IPropertyViewWithFlow<WireState> {
    override fun asFlow(): Flow<WireState> = callbackFlow {
      val nested = com.jetbrains.rd.util.lifetime.LifetimeDefinition()
      advise(nested) { trySend(it) }
      awaitClose { nested.terminate() }
    }
  }

  private val state = StateProperty()
  private val connectedProperty = Property(false)
  private val frames = Signal<ByteArray>()
  private val received = ConcurrentLinkedQueue<ByteArray>()
  private val outgoing = ConcurrentLinkedQueue<ByteArray>()
  @Volatile private var messaging = false

  override val connected: IPropertyView<Boolean> get() = connectedProperty

  fun state(): IPropertyViewWithFlow<WireState> = state
  fun scheduler(): IScheduler = scheduler

  /** Hands the frames that arrived so far, and those that arrive later, to the subscribers. */
  fun startMessaging() {
    messaging = true
    while (true) frames.fire(received.poll() ?: break)
  }

  override fun advise(lifetime: Lifetime, handler: (ByteArray) -> Unit) = frames.advise(lifetime, handler)

  override fun send(frame: ByteArray) {
    if (connectedProperty.value) write(frame) else outgoing.add(frame)
  }

  /** Flags of the wire's encryption (bit 1: the wire is encrypted) and the certificate the server showed, if any. */
  open fun securityFlags(): Int = 0
  open fun serverCertificate(): java.security.cert.X509Certificate? = null

  protected abstract fun write(frame: ByteArray)

  protected fun setState(newState: WireState) {
    if (!lifetime.isAlive) return
    state.value = newState
    connectedProperty.value = newState == WireConnected
    if (newState == WireConnected) while (true) write(outgoing.poll() ?: break)
  }

  protected fun receive(frame: ByteArray) {
    if (messaging) frames.fire(frame) else received.add(frame)
  }
}
