package com.intellij.ide.codewithme.Z.m;

import javax.swing.JPanel;

/** Obfuscated class of the part, known only from its callers: the base of a panel that shows a model in cards. */
public abstract class n<T> extends JPanel {
  private static boolean v;
  private static boolean m;
  protected final T model;
  protected final long key;

  protected n(short keyHigh, T model, int keyMiddle, int keyLow) {
    this.model = model;
    this.key = (long) keyHigh << 48 | (long) keyMiddle << 32 >>> 16 | (long) keyLow << 48 >>> 48;
  }

  /** The flow flags the obfuscated callers test. */
  static boolean v() {
    return v;
  }

  static boolean m() {
    return m;
  }

  abstract void S(long key);
}
