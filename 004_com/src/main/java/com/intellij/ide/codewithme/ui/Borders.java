package com.intellij.ide.codewithme.ui;

/**
 * Borders of the part (members as its callers use them).
 */
public class Borders {
  private static Object valueObject;

  public static Object empty(int p0) {
    throw new UnsupportedOperationException("Borders.empty");
  }

  public static Object empty() {
    return valueObject;
  }

  public static Object customLine(java.awt.Color p0) {
    throw new UnsupportedOperationException("Borders.customLine");
  }
}
