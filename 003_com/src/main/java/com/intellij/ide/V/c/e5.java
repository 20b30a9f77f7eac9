/*
 * Declares only signatures: methods taking other e5 nodes, long values, returning ints or
 * booleans.
 */
package com.intellij.ide.V.c;

public interface e5 {
  void a(e5 node);
  int[] b();
  long a(long offset);
  void b(long timestamp);
  boolean b(e5 node);
}
