package com.intellij.ide.codewithme.ui;

/**
 * ConsentRecord of the part (members as its callers use them).
 */
public class ConsentRecord extends javax.swing.JPanel {
  public ConsentRecord(com.intellij.ide.gdpr.Consent p0, long p1) {
  }
}
