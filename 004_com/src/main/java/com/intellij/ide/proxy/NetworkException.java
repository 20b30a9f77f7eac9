package com.intellij.ide.proxy;

/**
 * NetworkException of the part (members as its callers use them).
 */
public class NetworkException extends LookupException {
  public NetworkException() {
  }

  public NetworkException(String message) {
    super(message);
  }
}
