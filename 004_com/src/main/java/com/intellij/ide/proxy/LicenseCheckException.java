package com.intellij.ide.proxy;

/**
 * LicenseCheckException of the part (members as its callers use them).
 */
public class LicenseCheckException extends RuntimeException {
  public LicenseCheckException() {
  }

  public LicenseCheckException(String message) {
    super(message);
  }
}
