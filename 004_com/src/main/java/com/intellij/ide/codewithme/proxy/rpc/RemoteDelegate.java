package com.intellij.ide.codewithme.proxy.rpc;

/**
 * RemoteDelegate of the part (members as its callers use them).
 */
public class RemoteDelegate {
  public RemoteDelegate(java.util.concurrent.Executor p0) {
  }
}
