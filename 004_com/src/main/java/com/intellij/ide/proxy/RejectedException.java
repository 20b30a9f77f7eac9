package com.intellij.ide.proxy;

/**
 * RejectedException of the part (members as its callers use them).
 */
public class RejectedException extends RuntimeException {
  public RejectedException() {
  }

  public RejectedException(String message) {
    super(message);
  }
}
