package com.intellij.ide.codewithme.ui;

/**
 * PanelStateListener of the part (members as its callers use them).
 */
public interface PanelStateListener {
  void stateChanged(Object newState);
}
