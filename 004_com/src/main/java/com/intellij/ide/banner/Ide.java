package com.intellij.ide.banner;

/**
 * Ide of the part (members as its callers use them).
 */
public class Ide {
  public static Object External_link_arrow;
}
