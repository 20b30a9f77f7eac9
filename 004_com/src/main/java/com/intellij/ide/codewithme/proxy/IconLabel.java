package com.intellij.ide.codewithme.proxy;

/**
 * IconLabel of the part (members as its callers use them).
 */
public class IconLabel extends javax.swing.JLabel {
  public void setIcon(javax.swing.Icon p0) {
  }
}
