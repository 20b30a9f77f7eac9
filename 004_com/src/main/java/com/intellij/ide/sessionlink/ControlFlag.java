package com.intellij.ide.sessionlink;

/**
 * ControlFlag of the part (members as its callers use them).
 */
public class ControlFlag {
  private static int valueInt;

  public static int value() {
    return valueInt;
  }
}
