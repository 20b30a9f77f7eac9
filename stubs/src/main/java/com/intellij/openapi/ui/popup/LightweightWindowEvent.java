// Stand-in for the host's popup event: the popup (or balloon) it is about and whether it closed with OK.
package com.intellij.openapi.ui.popup;

public class LightweightWindowEvent {
  private final Object source;
  private final boolean ok;

  public LightweightWindowEvent(Object source) {
    this(source, false);
  }

  public LightweightWindowEvent(Object source, boolean ok) {
    this.source = source;
    this.ok = ok;
  }

  public Object getSource() {
    return source;
  }

  public boolean isOk() {
    return ok;
  }
}
