package com.intellij.ide.codewithme.ui;

/**
 * RemoteSupport of the part (members as its callers use them).
 */
public class RemoteSupport implements javax.swing.event.HyperlinkListener {
  public RemoteSupport(com.intellij.ide.codewithme.ui.ConsentPanel p0, javax.swing.JEditorPane p1) {
  }

  @Override
  public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
  }
}
