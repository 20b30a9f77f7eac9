package com.intellij.ide.proxy;

/**
 * ParseFailure of the part (members as its callers use them).
 */
public class ParseFailure extends RuntimeException {
  public ParseFailure() {
  }

  public ParseFailure(String message) {
    super(message);
  }
}
