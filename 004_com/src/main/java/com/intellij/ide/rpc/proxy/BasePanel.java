package com.intellij.ide.rpc.proxy;

/**
 * BasePanel of the part (members as its callers use them).
 */
public class BasePanel extends javax.swing.JPanel {
  public BasePanel(com.intellij.ide.codewithme.ActionModel p0, com.intellij.ide.codewithme.proxy.ModelContext p1, com.intellij.ide.codewithme.ui.ConnectionContext p2, long p3, com.intellij.ide.codewithme.proxy.ActionContext p4) {
  }

  public void reload() {
  }
}
