/*
 * ActionModel keeps no state, and its constructor ignores all five arguments. setTipShown does
 * nothing, while refreshTips, isTipEnabled and isSubscribed each throw
 * UnsupportedOperationException carrying the method's name.
 */
package com.intellij.ide.rpc.proxy;

/**
 * ActionModel of the part (members as its callers use them).
 */
public class ActionModel {
  public ActionModel(com.intellij.ide.rpc.ModelOwner p0, com.intellij.ide.codewithme.proxy.ModelContext p1, com.intellij.ide.codewithme.ui.ConnectionContext p2, long p3, com.intellij.ide.codewithme.proxy.ActionContext p4) {
  }

  public java.util.concurrent.CompletionStage<Void> refreshTips() {
    throw new UnsupportedOperationException("refreshTips");
  }

  public void setTipShown(String p0, long p1, boolean p2) {
  }

  public boolean isTipEnabled(long p0, String p1) {
    throw new UnsupportedOperationException("isTipEnabled");
  }

  public boolean isSubscribed(long p0) {
    throw new UnsupportedOperationException("isSubscribed");
  }
}
