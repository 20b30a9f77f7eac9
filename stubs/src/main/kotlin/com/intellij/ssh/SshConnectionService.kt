// Stand-in for the host's SSH service: the connector to the user's running SSH agent, at the socket SSH_AUTH_SOCK names.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import com.jcraft.jsch.agentproxy.connector.SSHAgentConnector
import com.jcraft.jsch.agentproxy.usocket.JNAUSocketFactory
import java.util.function.Supplier

class SshConnectionService {
  /** The agent's connector and its socket, or null when no agent runs. */
  fun getAgentProxyConnectorFactory(): Supplier<Pair<Connector, String>?> = Supplier {
    val socket = System.getenv("SSH_AUTH_SOCK")
    if (socket == null || !SSHAgentConnector.isConnectorAvailable(socket)) null
    else SSHAgentConnector(JNAUSocketFactory(), socket) to socket
  }

  companion object {
    private val instance = SshConnectionService()
    @JvmStatic fun getInstance(): SshConnectionService = instance
  }
}
