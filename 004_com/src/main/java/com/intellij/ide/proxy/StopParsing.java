package com.intellij.ide.proxy;

/**
 * StopParsing of the part (members as its callers use them).
 */
public class StopParsing extends RuntimeException {
  public StopParsing() {
  }

  public StopParsing(String message) {
    super(message);
  }
}
