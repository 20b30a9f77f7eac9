package com.intellij.ide.codewithme.proxy;

/**
 * DateRecord of the part (members as its callers use them).
 */
public class DateRecord {
  public DateRecord(short p0, int p1, Object p2, int p3) {
  }

  public DateRecord(short p0, int p1, String p2, int p3) {
  }
}
