package com.intellij.ide.proxy;

/**
 * NameVisitor of the part (members as its callers use them).
 */
public class NameVisitor {
  public NameVisitor(String p0) {
  }
}
