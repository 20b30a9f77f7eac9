package com.intellij.ide.codewithme;

/**
 * A channel the session hosts hand out for a model: its id parts, its source, whether it is open and retained.
 */
public final class Channel {
  public final short id;
  public final ActionModel model;
  public final int idMiddle;
  public final ComponentSource source;
  public final int idLow;
  public final boolean open;
  public final boolean retained;

  public Channel(short id, ActionModel model, int idMiddle, ComponentSource source, int idLow, boolean open, boolean retained) {
    this.id = id;
    this.model = model;
    this.idMiddle = idMiddle;
    this.source = source;
    this.idLow = idLow;
    this.open = open;
    this.retained = retained;
  }

  /** A channel not yet opened, with no source. */
  public Channel(short id, ActionModel model, int idMiddle, int idLow) {
    this(id, model, idMiddle, null, idLow, false, false);
  }

  @Override
  public String toString() {
    return "Channel(" + model + ", source " + source + ", open " + open + ", retained " + retained + ")";
  }
}
