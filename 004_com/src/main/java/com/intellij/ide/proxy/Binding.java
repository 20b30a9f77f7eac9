package com.intellij.ide.proxy;

import com.intellij.ide.codewithme.ActionModel;
import com.intellij.ide.codewithme.ComponentSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A model's binding in a session: the sources it can attach, the name it gives the model, whether a
 * channel to it may be retained, and the source it forwards to.
 */
public class Binding extends BindingBase {
  private final List<ComponentSource> sources;
  private final String name;
  private final boolean retainable;
  private ComponentSource forward;

  public Binding(ActionModel model, String name, boolean retainable, List<ComponentSource> sources) {
    super(model);
    this.name = name;
    this.retainable = retainable;
    this.sources = new ArrayList<>(sources);
  }

  public boolean include(long key) {
    return !sources.isEmpty();
  }

  public Collection<ComponentSource> filterCollection(long key) {
    return List.copyOf(sources);
  }

  public Binding nameSource(long key) {
    return this;
  }

  public String resolveName(long key) {
    return name;
  }

  public ComponentSource triggerFor(short keyHigh, int keyMiddle, int keyLow) {
    return forward != null ? forward : sources.isEmpty() ? null : sources.get(0);
  }

  public Binding retention(long key) {
    return this;
  }

  public boolean canRetain(long key) {
    return retainable;
  }

  public void setForward(ComponentSource source, boolean forwarding, long key) {
    forward = forwarding ? source : null;
  }
}
