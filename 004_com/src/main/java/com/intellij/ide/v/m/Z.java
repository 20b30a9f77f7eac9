package com.intellij.ide.v.m;

import com.intellij.ide.codewithme.h;

/** Obfuscated class of the part, known only from its callers: holds the flow markers of g. */
public class Z {
  private static h[] m;

  /** The flow marker array the obfuscated callers test. */
  public static h[] m() {
    return m;
  }

  public static void m(h[] markers) {
    m = markers;
  }
}
