/*
 * Static factories for empty borders, overloaded by how the insets are given. Each one throws
 * UnsupportedOperationException with a message naming the class and the method.
 */
package com.intellij.ide.banner;

/**
 * Borders of the part (members as its callers use them).
 */
public class Borders {
  public static javax.swing.border.Border empty(com.intellij.util.ui.JBInsets p0) {
    throw new UnsupportedOperationException("Borders.empty");
  }

  public static com.intellij.util.ui.JBEmptyBorder empty(int p0, int p1, int p2, int p3) {
    throw new UnsupportedOperationException("Borders.empty");
  }

  /**
   * Returns Object rather than a Border, so a caller has to cast the result before using it as a
   * border.
   */
  public static Object empty(int p0, int p1) {
    throw new UnsupportedOperationException("Borders.empty");
  }

  public static Object emptyRight(int p0) {
    throw new UnsupportedOperationException("Borders.emptyRight");
  }
}
