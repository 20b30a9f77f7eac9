package com.intellij.ide.rpc.proxy;

/**
 * LinkItem of the part (members as its callers use them).
 */
public class LinkItem {
  public LinkItem(String p0, javax.swing.Icon p1, short p2, int p3, String p4, int p5) {
  }
}
