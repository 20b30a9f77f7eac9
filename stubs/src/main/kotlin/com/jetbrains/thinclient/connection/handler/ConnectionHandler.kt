// Stand-in for the host's handler of a client's connection states: each state the client's connection goes through is handed to
// the handler; terminating ends the client (here: the handler's scope ends and the exit code is kept, the process goes on).
package com.jetbrains.thinclient.connection.handler

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.thinclient.connection.ConnectionCode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

abstract class ConnectionHandler(protected val scope: CoroutineScope) {
  abstract val clientId: String

  @Volatile var exitCode: Int? = null
    private set

  abstract suspend fun showExitDialog(exitCode: Int, message: String?)

  abstract suspend fun handleConnectionState(state: ConnectionStateKind)

  suspend fun processConnectionState(state: ConnectionStateKind) = handleConnectionState(state)

  fun getConnectionCode(exitCode: Int): ConnectionCode = ConnectionCode.fromExitCode(exitCode) ?: error("unknown exit code $exitCode")

  fun terminate(exitCode: Int) {
    this.exitCode = exitCode
    scope.cancel()
  }
}
