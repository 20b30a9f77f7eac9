package com.intellij.ide.codewithme.ui;

/**
 * DeclineLinkUpdater of the part (members as its callers use them).
 */
public class DeclineLinkUpdater {
  public DeclineLinkUpdater(com.intellij.ide.codewithme.ui.ConsentPanel p0, com.intellij.ui.components.ActionLink p1) {
  }
}
