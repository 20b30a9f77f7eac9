package com.intellij.ide.codewithme.Z;

/** Obfuscated class of the part, known only from its callers: holds the flow markers of y. */
public class mf {
  private static String[] m;

  /** The flow marker array the obfuscated callers test. */
  public static String[] m() {
    return m;
  }
}
