package com.intellij.ide.codewithme.proxy;

/**
 * CheckRequest of the part (members as its callers use them).
 */
public class CheckRequest {
  public CheckRequest(String p0, short p1, java.util.Date p2, int p3, int p4, java.util.Date p5, boolean p6) {
  }
}
