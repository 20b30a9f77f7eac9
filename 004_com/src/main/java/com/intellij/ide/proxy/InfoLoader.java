package com.intellij.ide.proxy;

/**
 * InfoLoader of the part (members as its callers use them).
 */
public class InfoLoader {
  private static com.intellij.ide.proxy.InfoLoader valueInfoloader;

  public static com.intellij.ide.proxy.InfoLoader empty() {
    return valueInfoloader;
  }
}
