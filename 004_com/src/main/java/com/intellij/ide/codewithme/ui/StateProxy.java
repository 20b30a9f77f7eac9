package com.intellij.ide.codewithme.ui;

/**
 * StateProxy of the part (members as its callers use them).
 */
public class StateProxy {
  public StateProxy(com.intellij.ide.codewithme.ui.ConnectionImpl p0, com.intellij.ide.proxy.ClientFuture p1) {
  }
}
