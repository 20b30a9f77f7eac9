package com.intellij.ide.rpc.proxy;

/**
 * SharingItem of the part (members as its callers use them).
 */
public class SharingItem {
  public SharingItem(String p0, String p1) {
  }
}
