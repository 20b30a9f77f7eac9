package com.intellij.ide.proxy;

/**
 * The result of attaching a binding to a source: attached, or refused.
 */
public final class HandleState extends Dispatcher {
  public static final HandleState ATTACHED = new HandleState(true);
  public static final HandleState REFUSED = new HandleState(false);

  private final boolean bound;

  private HandleState(boolean bound) {
    this.bound = bound;
  }

  public boolean binds(short keyHigh, int keyMiddle, int keyLow) {
    return bound;
  }
}
