package com.intellij.ide.codewithme.proxy;

/**
 * ToggleDetailsListener of the part (members as its callers use them).
 */
public class ToggleDetailsListener implements javax.swing.event.HyperlinkListener {
  public ToggleDetailsListener(com.intellij.ide.codewithme.proxy.SubscriptionTipsPanel p0, java.util.concurrent.atomic.AtomicBoolean p1, javax.swing.JEditorPane p2) {
  }

  @Override
  public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
  }
}
