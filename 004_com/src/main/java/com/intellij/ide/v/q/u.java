package com.intellij.ide.v.q;

import com.intellij.ide.proxy.mQ;
import com.intellij.ide.v.t;

/** Obfuscated class of the part, known only from its callers: an item of E. */
public class u implements com.intellij.ide.v.o<Object> {
  final long key;
  final t t;
  final mQ session;

  u(long key, t t, mQ session) {
    this.key = key;
    this.t = t;
    this.session = session;
  }
}
