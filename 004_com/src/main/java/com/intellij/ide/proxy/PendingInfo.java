package com.intellij.ide.proxy;

/**
 * PendingInfo of the part (members as its callers use them).
 */
public class PendingInfo<T> {
  private final InfoLoader loader;
  private final long fallbackKey;
  private final T value;

  public PendingInfo(InfoLoader loader, long fallbackKey, T value) {
    this.loader = loader;
    this.fallbackKey = fallbackKey;
    this.value = value;
  }
}
