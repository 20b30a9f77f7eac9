package com.intellij.ide.banner;

/**
 * BasePanel2 of the part (members as its callers use them).
 */
public class BasePanel2<T> extends javax.swing.JPanel {
  void onShow(long p0) {
  }

  public void removeNotify() {
  }

  public void dispatchAction(long p0) {
  }

  public BasePanel2(com.intellij.ide.codewithme.proxy.ActionContext p0, long p1, com.intellij.ide.rpc.proxy.ParticipantController p2) {
  }
}
