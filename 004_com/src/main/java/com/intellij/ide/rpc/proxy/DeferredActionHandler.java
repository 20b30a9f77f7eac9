package com.intellij.ide.rpc.proxy;

/**
 * DeferredActionHandler of the part (members as its callers use them).
 */
public class DeferredActionHandler extends NonLintedActionHandler {
  public DeferredActionHandler(java.util.function.Supplier p0, String p1, String p2) {
  }
}
