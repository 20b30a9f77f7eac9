package com.intellij.ide.v.m;

/** Obfuscated class of the part, known only from its callers: a part of g created for it. */
public class V {
  final g owner;
  final long key;

  public V(g owner, short keyHigh, int keyMiddle, int keyLow) {
    this.owner = owner;
    this.key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
  }
}
