package com.intellij.ide.codewithme.proxy;

/**
 * Action2 of the part (members as its callers use them).
 */
public interface Action2 {
  void performAction(long p0, com.intellij.ide.codewithme.proxy.ModelContext p1);
}
