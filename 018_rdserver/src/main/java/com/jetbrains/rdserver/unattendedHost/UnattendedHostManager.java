package com.jetbrains.rdserver.unattendedHost;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.Service;
import com.jetbrains.rdserver.ports.PortSpec;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.Locale;

/**
 * The backend's unattended (remote development) mode: whether the IDE runs headless for remote clients, and the address
 * and port clients connect to once the mode is initialized.
 */
@Service
public final class UnattendedHostManager {
  /** Whether projects opened in unattended mode are trusted without asking (the system property of that name). */
  public static final boolean shouldTrustAllProjects = Boolean.getBoolean("rdserver.trust.all.projects");

  private volatile boolean unattendedMode;
  private volatile InetAddress listenAddress;
  private volatile PortSpec port;

  public static UnattendedHostManager getInstance() {
    return ApplicationManager.getApplication().getService(UnattendedHostManager.class);
  }

  public boolean isUnattendedMode() {
    return unattendedMode;
  }

  public void setUnattendedMode(boolean value) {
    unattendedMode = value;
  }

  public void initUnattendedMode(InetAddress listenAddress, PortSpec port) {
    this.listenAddress = listenAddress;
    this.port = port;
    unattendedMode = true;
  }

  /** The link a client opens to connect directly; none before the mode is initialized. */
  public String remoteDevDirectLink() {
    PortSpec spec = port;
    if (spec == null) return null;
    InetAddress address = listenAddress != null ? listenAddress : InetAddress.getLoopbackAddress();
    String host = address instanceof Inet6Address ? "[" + address.getHostAddress() + "]" : address.getHostAddress();
    return "tcp://" + host + ":" + spec.getPortToBind();
  }

  /** "true"/"false" in any case, or a number (0 is false): null for anything else. */
  public static Boolean toBooleanWithNumerics(String value) {
    if (value == null) return null;
    String text = value.trim().toLowerCase(Locale.ROOT);
    if (text.equals("true")) return true;
    if (text.equals("false")) return false;
    try {
      return Long.parseLong(text) != 0;
    }
    catch (NumberFormatException e) {
      return null;
    }
  }
}
