// Stand-in for the host's per-client port forwarding manager: the one registered as a service of a client session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.client.ClientAppSession;

public interface PerClientPortForwardingManager extends PortForwardingManager {
  static PerClientPortForwardingManager getInstance(ClientAppSession session) {
    PerClientPortForwardingManager manager = session.getService(PerClientPortForwardingManager.class);
    if (manager == null) throw new IllegalStateException("No port forwarding manager is registered for " + session);
    return manager;
  }
}
