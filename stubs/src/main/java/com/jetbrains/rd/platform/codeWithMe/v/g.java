// Stand-in for an obfuscated host class of the rd platform: only the chained accessor the SSH agent endpoint reads, which hands back
// the one instance.
package com.jetbrains.rd.platform.codeWithMe.v;

public final class g {
  public static final g q = new g();

  public g m() {
    return this;
  }

  private volatile boolean flag = true;

  /** Sets the instance's flag (the connect loop clears it once connected). */
  public void v(boolean flag) {
    this.flag = flag;
  }
}
