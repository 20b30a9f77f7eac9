package com.intellij.ide.proxy;

/**
 * FieldRef of the part (members as its callers use them).
 */
public class FieldRef {
  public FieldRef(String p0, com.intellij.ide.proxy.ProductProperty p1, long p2) {
  }
}
