// Stand-in for the host's patch engine (one per client session, a light service): accumulating sessions (nested, innermost current) that record changes into a patch for the client.
package com.jetbrains.rd.ide.requests

import com.intellij.openapi.components.Service
import com.jetbrains.rd.ide.model.RdPatch
import java.io.Closeable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

@Service
class PatchEngine {
  private val sessions = ArrayDeque<AccumulatingSession>()
  private val noPatches = MutableStateFlow(true)

  val hasActivePatch: Boolean get() = synchronized(sessions) { sessions.isNotEmpty() }

  class AccumulatingSession(val debugDescription: String, val usePatchStartingVersion: Boolean) {
    val changeScope: ChangeScope = ChangeScope()
    val patch: RdPatch get() = RdPatch(changeScope.changes.toList(), changeScope.expectedItemVersions.toList())
  }

  inner class SessionToken(val session: AccumulatingSession) : Closeable {
    override fun close() = closeSession(session)
  }

  fun openAccumulatingSession(usePatchStartingVersion: Boolean, debugDescription: String): SessionToken {
    val session = AccumulatingSession(debugDescription, usePatchStartingVersion)
    synchronized(sessions) { sessions.addLast(session) }
    noPatches.value = false
    return SessionToken(session)
  }

  /** Closes the innermost open session; [reason] tells why it is closed from outside. */
  fun closeCurrentSession(reason: String) {
    synchronized(sessions) { sessions.lastOrNull() }?.let { closeSession(it) }
  }

  private fun closeSession(session: AccumulatingSession) {
    val empty = synchronized(sessions) { sessions.remove(session); sessions.isEmpty() }
    if (empty) noPatches.value = true
  }

  suspend fun awaitNoPatches() {
    noPatches.first { it }
  }
}
