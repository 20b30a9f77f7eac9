package com.intellij.ide.codewithme.ui;

/**
 * EmailFieldUpdater of the part (members as its callers use them).
 */
public class EmailFieldUpdater {
  public EmailFieldUpdater(com.intellij.ide.codewithme.ui.ConsentPanel p0, com.intellij.ui.components.JBTextField p1) {
  }
}
