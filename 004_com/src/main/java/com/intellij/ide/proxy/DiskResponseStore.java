package com.intellij.ide.proxy;

/**
 * DiskResponseStore of the part (members as its callers use them).
 */
public class DiskResponseStore extends PersistentStore {
  public DiskResponseStore(com.intellij.ide.codewithme.ActionModel p0, java.util.Date p1, java.util.Date p2, String p3, long p4, String p5, String p6) {
  }
}
