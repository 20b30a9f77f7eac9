package com.intellij.ide.welcome.cwm.model;

/**
 * RemoteItem of the part (members as its callers use them).
 */
public class RemoteItem {
  public java.util.concurrent.CompletionStage getFuture() {
    throw new UnsupportedOperationException("RemoteItem.getFuture");
  }
}
