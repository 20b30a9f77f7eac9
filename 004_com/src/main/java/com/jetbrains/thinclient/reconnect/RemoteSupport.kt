package com.jetbrains.thinclient.reconnect

/** The remote session's support: the link the client connects to and the reasons a client ends (its exit codes). */
object RemoteSupport {
  enum class ExitReason(private val exitCode: Int) {
    TWO_CLIENTS_DIFFERENT_NEW_UI(3),
    LAUNCHED_IN_OTHER_PROCESS(4);

    fun message(): Int = exitCode
  }

  val TWO_CLIENTS_DIFFERENT_NEW_UI: ExitReason = ExitReason.TWO_CLIENTS_DIFFERENT_NEW_UI
  val LAUNCHED_IN_OTHER_PROCESS: ExitReason = ExitReason.LAUNCHED_IN_OTHER_PROCESS

  val connectionInfo: LinkHistory.ConnectionInfo get() = LinkHistory.lastConnectionInfo
}
