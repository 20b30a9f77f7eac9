package com.intellij.ide.banner;

/**
 * BasePanel of the part (members as its callers use them).
 */
public class BasePanel<T> extends javax.swing.JPanel {
  void onLayoutChanged(long p0) {
  }

  public BasePanel(short p0, int p1, int p2, com.intellij.ide.rpc.proxy.ContainerEntry p3) {
  }
}
