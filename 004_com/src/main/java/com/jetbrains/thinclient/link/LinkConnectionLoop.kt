package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.thinclient.reconnect.ConnectionSettings
import com.jetbrains.thinclient.reconnect.probe.ProbeRedirect
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Keeps the client connected to the last link it was sent: [runConnectionTrackerLoop] reads the link messages,
 * [connector] runs one connection while its link settings may change.
 */
class LinkConnectionLoop(
  val userName: String,
  private val connector: suspend (StateFlow<ConnectionSettings>, ProbeRedirect) -> Unit,
) {
  /** Drop the current connection. */
  object Disconnect : LinkMessage

  /** Connect to [url]. */
  class NewConnection(val url: URI) : LinkMessage

  /** A running connection: the settings it follows and its job. */
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionSettings>, val job: Job)

  @Volatile
  private var loopJob: Job? = null

  /** Reads [messages] until they end or the loop is terminated; returns when the connections it started have ended. */
  suspend fun runConnectionTrackerLoop(messages: Flow<LinkMessage>) {
    coroutineScope {
      val lastConnection = Ref.ObjectRef<ConnectionProcess?>()
      val lastLink = Ref.ObjectRef<URI>()
      val scope = this
      loopJob = launch { messages.collect(RunConnectionTrackerLoopCollector(lastConnection, lastLink, this@LinkConnectionLoop, scope)) }
    }
  }

  /** Stops reading link messages. */
  fun terminate() {
    loopJob?.cancel()
  }

  suspend fun runConnection(urlFlow: StateFlow<ConnectionSettings>, probe: ProbeRedirect) {
    connector(urlFlow, probe)
  }

  companion object {
    val logger: Logger = Logger.getInstance(LinkConnectionLoop::class.java)
  }
}
