// Stand-in for the host's wire of a client's connection (an obfuscated class whose real name is unknown): the transport it runs on, once there is one.
package com.jetbrains.rd.platform.codeWithMe.m;

import com.jetbrains.rd.platform.codeWithMe.m.m.S.z;

public class l {
  private volatile z transport;

  public l() {}

  public l(z transport) { this.transport = transport; }

  public z getTransport() { return transport; }

  public void setTransport(z transport) { this.transport = transport; }

  public z m() { return transport; }
}
