package com.intellij.ide.rpc.proxy;

/**
 * BaseController of the part (members as its callers use them).
 */
public class BaseController {
  public BaseController(com.intellij.ide.codewithme.ActionModel p0, com.intellij.ide.codewithme.proxy.ModelContext p1, com.intellij.ide.codewithme.ui.ConnectionContext p2, long p3, com.intellij.ide.codewithme.proxy.ActionContext p4) {
  }

  public void openBrowser(short p0, int p1, int p2) {
  }
}
