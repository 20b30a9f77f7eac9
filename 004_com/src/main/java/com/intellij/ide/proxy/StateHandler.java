package com.intellij.ide.proxy;

/**
 * StateHandler of the part (members as its callers use them).
 */
public interface StateHandler {
  boolean invokeMethod(String p0, long p1, String p2);

  boolean increment(long p0, String p1);

  boolean decrement(String p0, long p1);

  boolean advance(long p0, String p1);

  boolean release(short p0, int p1, String p2, int p3);
}
