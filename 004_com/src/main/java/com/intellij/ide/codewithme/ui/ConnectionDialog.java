package com.intellij.ide.codewithme.ui;

/**
 * ConnectionDialog of the part (members as its callers use them).
 */
public class ConnectionDialog extends com.intellij.openapi.ui.DialogWrapper {
  public ConnectionDialog(long p0, com.intellij.ide.codewithme.ui.ConnectionContext p1, com.intellij.ide.codewithme.ConsentProvider p2, String p3) {
    super(true);
  }

  @Override
  protected javax.swing.JComponent createCenterPanel() {
    return null;
  }
}
