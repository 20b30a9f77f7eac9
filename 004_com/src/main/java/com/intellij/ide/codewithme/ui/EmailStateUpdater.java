package com.intellij.ide.codewithme.ui;

/**
 * EmailStateUpdater of the part (members as its callers use them).
 */
public class EmailStateUpdater {
  public EmailStateUpdater(com.intellij.ide.codewithme.ui.ConsentPanel p0, javax.swing.JEditorPane p1, com.intellij.ui.components.JBTextField p2, javax.swing.JButton p3) {
  }
}
