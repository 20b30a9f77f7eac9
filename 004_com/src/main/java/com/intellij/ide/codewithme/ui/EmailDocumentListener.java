/*
 * Listens to a text field's document for a consent panel. The constructor keeps neither argument
 * and all three callbacks have empty bodies, so edits trigger nothing.
 */
package com.intellij.ide.codewithme.ui;

/**
 * EmailDocumentListener of the part (members as its callers use them).
 */
public class EmailDocumentListener implements javax.swing.event.DocumentListener {
  public EmailDocumentListener(com.intellij.ide.codewithme.ui.ConsentPanel p0, com.intellij.ui.components.JBTextField p1) {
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
