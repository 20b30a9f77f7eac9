package com.intellij.ide.proxy;

/**
 * NameValue of the part (members as its callers use them).
 */
public class NameValue {
  public NameValue(String p0) {
  }
}
