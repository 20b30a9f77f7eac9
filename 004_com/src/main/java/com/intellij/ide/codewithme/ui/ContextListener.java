package com.intellij.ide.codewithme.ui;

/**
 * ContextListener of the part (members as its callers use them).
 */
public class ContextListener {
  public ContextListener(com.intellij.ide.codewithme.ui.ConsentPanel p0) {
  }
}
