package com.intellij.ide.codewithme;

/**
 * FlowState of the part (members as its callers use them).
 */
public class FlowState {
  private static int valueInt;

  public static int current() {
    return valueInt;
  }
}
