package com.intellij.ide.proxy;

/**
 * ActionModelInfoSource of the part (members as its callers use them).
 */
public class ActionModelInfoSource extends ApplicationInfoProvider {
  public ActionModelInfoSource(long p0, com.intellij.ide.codewithme.ActionModel p1) {
  }
}
