package com.intellij.ide.proxy;

/**
 * LookupException of the part (members as its callers use them).
 */
public class LookupException extends RuntimeException {
  public LookupException() {
  }

  public LookupException(String message) {
    super(message);
  }
}
