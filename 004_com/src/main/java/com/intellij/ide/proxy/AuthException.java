package com.intellij.ide.proxy;

/**
 * AuthException of the part (members as its callers use them).
 */
public class AuthException extends LookupException {
  public AuthException() {
  }

  public AuthException(String message) {
    super(message);
  }
}
