// Stand-in for the host's exit codes of a client: why the client ended, by the code it exits with.
package com.jetbrains.thinclient.connection

enum class ConnectionCode(val exitCode: Int) {
  EXIT_CODE_SUCCESS(0),
  EXIT_CODE_GENERAL_PROBLEM(1),
  EXIT_CODE_CONNECTION_LOST(2),
  EXIT_CODE_CONNECTION_ERROR(3),
  EXIT_CODE_ANYMORE(4),
  INCORRECT_HANDSHAKE(5),
  INVALID_HASH(6),
  GUEST_LIMIT_REACHED(7),
  NO_RETRIES_LEFT(8),
  CONNECTION_DECLINED(9),
  FREE_SESSION_ENDED(10),
  KICKED_BY_HOST(11),
  SESSION_ENDED_BY_HOST(12),
  HOST_EXITING(13),
  OTHER_CONTROLLER_LAUNCHED(14);

  companion object {
    @JvmStatic fun fromExitCode(exitCode: Int): ConnectionCode? = entries.firstOrNull { it.exitCode == exitCode }
  }
}
