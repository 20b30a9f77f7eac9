package com.intellij.ide.proxy;

/**
 * DateRecord of the part (members as its callers use them).
 */
public class DateRecord {
  public DateRecord(short p0, int p1, Object p2, int p3) {
  }
}
