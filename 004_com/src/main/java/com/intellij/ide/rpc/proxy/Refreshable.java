package com.intellij.ide.rpc.proxy;

/**
 * Refreshable of the part (members as its callers use them).
 */
public interface Refreshable {
  default Object open() {
    throw new UnsupportedOperationException("Refreshable.open");
  }
}
