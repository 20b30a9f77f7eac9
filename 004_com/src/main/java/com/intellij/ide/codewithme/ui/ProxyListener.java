package com.intellij.ide.codewithme.ui;

/**
 * ProxyListener of the part (members as its callers use them).
 */
public class ProxyListener {
  public ProxyListener(com.intellij.ide.codewithme.ui.ConsentPanel p0) {
  }
}
