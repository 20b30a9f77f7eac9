package com.intellij.ide.proxy;

/**
 * ModelInfoSource of the part (members as its callers use them).
 */
public class ModelInfoSource extends ApplicationInfoProvider {
  public ModelInfoSource(com.intellij.ide.codewithme.ActionModel p0, String p1, long p2, int p3) {
  }
}
