package com.intellij.ide.rpc.proxy;

/**
 * ContainerEntry of the part (members as its callers use them).
 */
public class ContainerEntry extends BannerContext {
  public Object onAction() {
    throw new UnsupportedOperationException("ContainerEntry.onAction");
  }
}
