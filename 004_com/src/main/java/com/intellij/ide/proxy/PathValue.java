package com.intellij.ide.proxy;

/**
 * PathValue of the part (members as its callers use them).
 */
public class PathValue {
  public PathValue(String p0) {
  }
}
