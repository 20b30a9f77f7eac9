// Stand-in for a key helper that the hidden string tables (com.intellij.m.m.Q and Z) call while initializing: it hands back the value it is given. The tables stay hidden: it decodes nothing.
package com.intellij.ide.m.Q;

public final class z5 {
  private z5() {
  }

  public static z5 a(long first, long second, Object context) {
    return new z5();
  }

  public long a(long value) {
    return value;
  }
}
