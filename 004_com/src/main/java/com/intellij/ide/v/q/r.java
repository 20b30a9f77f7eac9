package com.intellij.ide.v.q;

import com.intellij.ide.proxy.mQ;
import com.intellij.ide.v.t;

/** Obfuscated class of the part, known only from its callers: an item of E. */
public class r implements com.intellij.ide.v.o<Object> {
  final t t;
  final long key;
  final mQ session;

  r(t t, long key, mQ session) {
    this.t = t;
    this.key = key;
    this.session = session;
  }
}
