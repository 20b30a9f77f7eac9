package com.intellij.ide.codewithme.ui;

/**
 * ModeChangeListener of the part (members as its callers use them).
 */
public class ModeChangeListener {
  public ModeChangeListener(com.intellij.ide.codewithme.ui.ConsentPanel p0) {
  }
}
