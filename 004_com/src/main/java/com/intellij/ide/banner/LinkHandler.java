package com.intellij.ide.banner;

/**
 * LinkHandler of the part (members as its callers use them).
 */
public class LinkHandler implements javax.swing.event.HyperlinkListener {
  public LinkHandler(com.intellij.ide.banner.SharingSettingsPanel p0) {
  }

  @Override
  public void hyperlinkUpdate(javax.swing.event.HyperlinkEvent e) {
  }
}
