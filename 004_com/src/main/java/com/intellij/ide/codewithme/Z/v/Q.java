package com.intellij.ide.codewithme.Z.v;

/** Obfuscated class of the part, known only from its callers: holds the flow counters of the card views. */
public class Q {
  private static int m;
  private static int v;

  /** The flow counters the obfuscated callers test. */
  public static int m() {
    return m;
  }

  public static int v() {
    return v;
  }
}
