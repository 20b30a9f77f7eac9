package com.intellij.ide.banner;

/**
 * Switches of the part (members as its callers use them).
 */
public class Switches {
  private static boolean valueBoolean;

  public static boolean primary() {
    return valueBoolean;
  }

  public static boolean secondary() {
    return valueBoolean;
  }
}
