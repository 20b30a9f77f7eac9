/*
 * A DialogWrapper whose pack, setSize and setModal overrides do nothing. Its getSize throws
 * UnsupportedOperationException.
 */
package com.intellij.ide.codewithme.proxy;

/**
 * ConnectionDialog of the part (members as its callers use them).
 */
public class ConnectionDialog extends com.intellij.openapi.ui.DialogWrapper {
  public ConnectionDialog(com.intellij.ide.rpc.proxy.ParticipantController p0, com.intellij.ide.codewithme.proxy.ModelContext p1, long p2) {
    super(true);
  }

  public void pack() {
  }

  public java.awt.Dimension getSize() {
    throw new UnsupportedOperationException("ConnectionDialog.getSize");
  }

  public void setSize(int p0, int p1) {
  }

  public void setModal(boolean p0) {
  }

  @Override
  protected javax.swing.JComponent createCenterPanel() {
    // Returning null gives the dialog no center component.
    return null;
  }
}
