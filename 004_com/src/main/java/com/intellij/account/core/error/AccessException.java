package com.intellij.account.core.error;

/**
 * Access to a guarded call was refused.
 */
public class AccessException extends RuntimeException {
  public AccessException(String message) {
    super(message);
  }
}
