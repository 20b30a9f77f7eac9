package com.intellij.ide.codewithme.proxy;

/**
 * Context of the part (members as its callers use them).
 */
public class Context extends javax.swing.JPanel {
  public Context(short p0, int p1, com.intellij.ide.codewithme.proxy.rpc.InfoModel p2, int p3) {
  }
}
