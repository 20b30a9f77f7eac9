package com.intellij.ide.proxy;

/**
 * LicenseRequestException of the part (members as its callers use them).
 */
public class LicenseRequestException extends RuntimeException {
  public LicenseRequestException() {
  }

  public LicenseRequestException(String message) {
    super(message);
  }
}
