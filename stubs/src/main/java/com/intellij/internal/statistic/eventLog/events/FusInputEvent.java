// Stand-in for the host's usage-statistics input event: the place and modifiers of the Swing event it was made from.
package com.intellij.internal.statistic.eventLog.events;

import java.awt.event.ActionEvent;

public final class FusInputEvent {
  public final String place;
  public final int modifiers;

  public FusInputEvent(String place, int modifiers) {
    this.place = place;
    this.modifiers = modifiers;
  }

  public static FusInputEvent from(ActionEvent event) {
    return event == null ? null : new FusInputEvent(event.getActionCommand(), event.getModifiers());
  }
}
