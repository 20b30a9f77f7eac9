package com.intellij.ide.codewithme.proxy;

/**
 * SessionProxy of the part (members as its callers use them).
 */
public class SessionProxy {
  public SessionProxy(short p0, com.intellij.ide.codewithme.ui.ConnectionContext p1, com.intellij.ide.codewithme.proxy.ModelContext p2, int p3, int p4, com.intellij.ide.codewithme.ActionModel p5) {
  }

  public SessionProxy(short p0, com.intellij.ide.codewithme.ui.ConnectionContext p1, com.intellij.ide.codewithme.proxy.ModelContext p2, int p3, int p4, com.intellij.ide.rpc.ModelOwner p5) {
  }
}
