package com.intellij.ide.proxy;

/**
 * LicenseRecord of the part (members as its callers use them).
 */
public class LicenseRecord implements com.intellij.model.nodes.Node2 {
  public LicenseRecord(short p0, String p1, int p2, String p3, java.util.Date p4, int p5, java.util.Date p6) {
  }
}
