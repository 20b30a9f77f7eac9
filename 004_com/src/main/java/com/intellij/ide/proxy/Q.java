package com.intellij.ide.proxy;

/** Obfuscated class of the part, known only from its callers: a query by name. */
public class Q {
  public final long key;
  public final String name;

  public Q(long key, String name) {
    this.key = key;
    this.name = name;
  }
}
