package com.intellij.ide.codewithme;

/**
 * Banner of the part (members as its callers use them).
 */
public class Banner {
  private static int valueInt;

  public static int getCount() {
    return valueInt;
  }

  public static void setCount(int value) {
    valueInt = value;
  }
}
