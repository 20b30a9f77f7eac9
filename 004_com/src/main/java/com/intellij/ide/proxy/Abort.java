package com.intellij.ide.proxy;

/**
 * Abort of the part (members as its callers use them).
 */
public class Abort extends RuntimeException {
  public Abort() {
  }

  public Abort(String message) {
    super(message);
  }
}
