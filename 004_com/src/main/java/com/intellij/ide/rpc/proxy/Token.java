package com.intellij.ide.rpc.proxy;

/**
 * Token of the part (members as its callers use them).
 */
public class Token {
  private static int valueInt;

  public static int flag() {
    return valueInt;
  }

  public static int mode() {
    return valueInt;
  }

  public static int get() {
    return valueInt;
  }

  public static void set(int value) {
    valueInt = value;
  }

  public static int state() {
    return valueInt;
  }
}
