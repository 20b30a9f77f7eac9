package com.intellij.ide.v.q;

import com.intellij.ide.v.t;

/** Obfuscated class of the part, known only from its callers: an item of E. */
public class i implements com.intellij.ide.v.o<Object> {
  final t t;
  final long key;

  i(t t, long key) {
    this.t = t;
    this.key = key;
  }
}
