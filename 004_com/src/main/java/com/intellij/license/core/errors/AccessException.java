package com.intellij.license.core.errors;

/**
 * Access to a guarded call was refused.
 */
public class AccessException extends RuntimeException {
  public AccessException(String message) {
    super(message);
  }
}
