package com.intellij.ide.proxy;

/**
 * LazyValue of the part (members as its callers use them).
 */
public class LazyValue<T> {
  private final java.util.function.Supplier<T> supplier;
  private T value;
  private boolean computed;

  public LazyValue(java.util.function.Supplier<T> supplier) {
    this.supplier = supplier;
  }

  /** The value, computed on the first call. */
  public synchronized T get() {
    if (!computed) {
      value = supplier.get();
      computed = true;
    }
    return value;
  }
}
