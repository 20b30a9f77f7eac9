package com.intellij.ide.codewithme.proxy;

/**
 * ConnectionStatusPanel of the part (members as its callers use them).
 */
public class ConnectionStatusPanel extends javax.swing.JPanel {
  public ConnectionStatusPanel(long p0, com.intellij.ide.codewithme.ui.ConnectionContext p1) {
  }

  public void setOpaque(boolean p0) {
  }

  public ConnectionStatusPanel(com.intellij.ide.rpc.proxy.Navigator p0, short p1, int p2, int p3) {
  }

  public void setVisible(boolean p0) {
  }
}
