package com.intellij.ide.codewithme;

/** Obfuscated class of the part, known only from its callers: the marker element of the flow arrays. */
public class h {
  private static int m;

  /** The flow counter the obfuscated callers test. */
  public static int m() {
    return m;
  }
}
