// Stand-in for the embedded browser (JCEF) that the IDE host ships: plain Java objects, no browser engine.
package org.cef.misc;

public class StringRef {
  private String value = null;

  public StringRef() {
  }

  public StringRef(String value) {
    this.value = value;
  }

  public void set(String value) {
    this.value = value;
  }

  public String get() {
    return value;
  }
}
