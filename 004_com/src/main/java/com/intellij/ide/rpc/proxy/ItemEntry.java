package com.intellij.ide.rpc.proxy;

/**
 * ItemEntry of the part (members as its callers use them).
 */
public interface ItemEntry {
  default java.util.concurrent.CompletionStage runAction() {
    throw new UnsupportedOperationException("ItemEntry.runAction");
  }
}
