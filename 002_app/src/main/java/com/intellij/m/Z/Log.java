/*
 * Holds a shared m_2 factory, which is a SimpleFactory, and a static category array that the
 * static block leaves null.
 */
package com.intellij.m.Z;

public final class Log {
  public static m_2 FACTORY = new SimpleFactory();


  private static String[] m = null;

  static {
    m(null);
  }
  public static void m(final String[] categories) {
    Log.m = categories;
  }

  public static String[] m() {
    return m;
  }
}
