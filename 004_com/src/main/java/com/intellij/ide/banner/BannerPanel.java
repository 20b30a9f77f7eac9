/*
 * A generic JPanel with three constructors that ignore their arguments. Its three methods throw
 * UnsupportedOperationException with their own names as the message.
 */
package com.intellij.ide.banner;

/**
 * BannerPanel of the part (members as its callers use them).
 */
public class BannerPanel<T> extends javax.swing.JPanel {
  protected boolean supportsAnnouncements() {
    throw new UnsupportedOperationException("supportsAnnouncements");
  }

  javax.swing.JPanel createContentPanel(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("createContentPanel");
  }

  int getOffset(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("getOffset");
  }

  /**
   * Each constructor runs only JPanel's implicit no-argument constructor, so the panel starts
   * empty with a FlowLayout.
   */
  public BannerPanel(com.intellij.ide.welcome.cwm.model.RemoteModel p0, long p1) {
  }

  public BannerPanel(com.intellij.ide.rpc.proxy.ItemEntry p0, long p1) {
  }

  public BannerPanel(com.intellij.ide.rpc.proxy.Refreshable p0, Object p1, long p2) {
  }
}
