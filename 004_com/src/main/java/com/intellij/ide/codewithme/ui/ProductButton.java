package com.intellij.ide.codewithme.ui;

/**
 * ProductButton of the part (members as its callers use them).
 */
public class ProductButton extends javax.swing.JButton {
  public ProductButton(com.intellij.ide.codewithme.ui.ConsentPanel p0) {
  }
}
