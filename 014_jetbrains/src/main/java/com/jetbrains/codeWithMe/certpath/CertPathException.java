package com.jetbrains.codeWithMe.certpath;

/**
 * Thrown when a certificate path or a signed payload is refused.
 */
public class CertPathException extends Exception {
  public CertPathException(String message) {
    super(message);
  }

  public CertPathException(String message, Throwable cause) {
    super(message, cause);
  }
}
