package com.intellij.ide.proxy;

/** Obfuscated class of the part, known only from its callers: the session registered by the session manager mj. */
public class mQ {
  private static String v;

  /** The flow marker the obfuscated callers test (unset here). */
  public static String v() {
    return v;
  }
}
