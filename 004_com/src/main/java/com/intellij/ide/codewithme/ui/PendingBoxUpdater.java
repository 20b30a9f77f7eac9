package com.intellij.ide.codewithme.ui;

/**
 * PendingBoxUpdater of the part (members as its callers use them).
 */
public class PendingBoxUpdater {
  public PendingBoxUpdater(com.intellij.ide.codewithme.ui.ConsentPanel p0, com.intellij.ui.components.JBBox p1) {
  }
}
