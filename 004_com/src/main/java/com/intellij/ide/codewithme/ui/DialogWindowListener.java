package com.intellij.ide.codewithme.ui;

/**
 * DialogWindowListener of the part (members as its callers use them).
 */
public class DialogWindowListener extends java.awt.event.WindowAdapter {
  public DialogWindowListener(com.intellij.openapi.ui.DialogWrapper p0) {
  }
}
