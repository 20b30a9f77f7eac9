package com.intellij.ide.codewithme.proxy;

/**
 * DateSpec of the part (members as its callers use them).
 */
public class DateSpec {
  public DateSpec(short p0, int p1, int p2, String p3) {
  }
}
