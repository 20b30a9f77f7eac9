// Stand-in for the host's LSP client framework: how the client talks to the server (its standard streams, or a socket on this machine).
package com.intellij.platform.lsp.api

sealed class LspCommunicationChannel {
  object StdIO : LspCommunicationChannel()

  /** A TCP socket on this machine; [startProcess] says whether the client launches the server first. */
  class Socket(val port: Int, val startProcess: Boolean = true) : LspCommunicationChannel()
}
