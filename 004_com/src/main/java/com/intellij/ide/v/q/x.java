package com.intellij.ide.v.q;

import com.intellij.ide.proxy.mQ;
import com.intellij.ide.v.t;

/** Obfuscated class of the part, known only from its callers: an item of E. */
public class x implements com.intellij.ide.v.o<Object> {
  final mQ session;
  final long key;
  final t t;

  x(mQ session, long key, t t) {
    this.session = session;
    this.key = key;
    this.t = t;
  }
}
