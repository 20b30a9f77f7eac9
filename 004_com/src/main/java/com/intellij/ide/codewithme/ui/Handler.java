package com.intellij.ide.codewithme.ui;

/**
 * Handler of the part (members as its callers use them).
 */
public class Handler {
  public Handler(com.intellij.ide.codewithme.ui.ConnectionImpl p0) {
  }

  protected void dispatch(com.intellij.ide.proxy.InfoLoader p0, long p1) {
  }

  public boolean isSupported(short p0, int p1, int p2) {
    throw new UnsupportedOperationException("isSupported");
  }

  public void refresh(long p0) {
  }

  void fireChildren(long p0) {
  }
}
