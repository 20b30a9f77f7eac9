package com.intellij.ide.rpc.proxy;

/**
 * Ide of the part (members as its callers use them).
 */
public class Ide {
  public static javax.swing.Icon External_link_arrow;
}
