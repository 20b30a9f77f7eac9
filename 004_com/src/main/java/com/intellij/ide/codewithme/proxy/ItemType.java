package com.intellij.ide.codewithme.proxy;

/**
 * ItemType of the part (members as its callers use them).
 */
public interface ItemType {
  void showDialog(long p0, com.intellij.ide.codewithme.proxy.ModelContext p1);
}
