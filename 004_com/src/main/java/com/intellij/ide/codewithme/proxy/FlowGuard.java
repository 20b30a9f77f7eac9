package com.intellij.ide.codewithme.proxy;

/**
 * FlowGuard of the part (members as its callers use them).
 */
public class FlowGuard {
  private static String valueString;

  public static String token() {
    return valueString;
  }
}
