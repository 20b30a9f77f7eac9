package com.intellij.ide.banner;

/**
 * ScrollSyncListener of the part (members as its callers use them).
 */
public class ScrollSyncListener extends java.awt.event.ComponentAdapter {
  public ScrollSyncListener(com.intellij.ide.banner.LicensePanel p0, javax.swing.JSeparator p1, javax.swing.JSeparator p2, javax.swing.JScrollPane p3, com.intellij.util.ui.JBEmptyBorder p4, javax.swing.JComponent p5) {
  }
}
