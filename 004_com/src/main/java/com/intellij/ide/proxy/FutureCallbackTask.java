package com.intellij.ide.proxy;

/**
 * FutureCallbackTask of the part (members as its callers use them).
 */
public class FutureCallbackTask implements Runnable {
  public FutureCallbackTask(java.util.concurrent.Future p0, com.intellij.ide.codewithme.proxy.ApplicationCallback p1) {
  }

  @Override
  public void run() {
    throw new UnsupportedOperationException("FutureCallbackTask.run");
  }
}
