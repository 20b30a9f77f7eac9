package com.intellij.ide.banner;

/**
 * CodeFieldListener of the part (members as its callers use them).
 */
public class CodeFieldListener implements javax.swing.event.DocumentListener {
  public CodeFieldListener(com.intellij.ide.banner.ConnectPanel p0) {
  }

  @Override
  public void insertUpdate(javax.swing.event.DocumentEvent e) {
  }

  @Override
  public void removeUpdate(javax.swing.event.DocumentEvent e) {
  }

  @Override
  public void changedUpdate(javax.swing.event.DocumentEvent e) {
  }
}
