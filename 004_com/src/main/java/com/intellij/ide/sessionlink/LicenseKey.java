package com.intellij.ide.sessionlink;

/**
 * LicenseKey of the part (members as its callers use them).
 */
public class LicenseKey {
  public LicenseKey(short p0, int p1, int p2, String p3) {
  }
}
