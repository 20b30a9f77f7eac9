package com.intellij.ide.codewithme;

/**
 * I18n of the part (members as its callers use them).
 */
public class I18n {
  public static Object message(String p0, long p1, Object[] p2) {
    throw new UnsupportedOperationException("I18n.message");
  }
}
