package com.intellij.ide.proxy;

/**
 * UnsupportedOperation of the part (members as its callers use them).
 */
public class UnsupportedOperation extends RuntimeException {
  public UnsupportedOperation() {
  }

  public UnsupportedOperation(String message) {
    super(message);
  }
}
