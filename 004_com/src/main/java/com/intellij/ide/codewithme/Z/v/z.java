package com.intellij.ide.codewithme.Z.v;

import com.intellij.ide.codewithme.Z.mK;
import com.intellij.ide.codewithme.Z.mg;
import com.intellij.ide.v.l;

/** Obfuscated class of the part, known only from its callers: the base of a card view over a model. */
public abstract class z {
  protected final l model;
  protected final mg connection;
  protected final mK owner;
  protected final long key;

  protected z(short keyHigh, int keyMiddle, l model, mg connection, mK owner, int keyLow) {
    this.model = model;
    this.connection = connection;
    this.owner = owner;
    this.key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
  }

  public abstract void z(long key);
}
