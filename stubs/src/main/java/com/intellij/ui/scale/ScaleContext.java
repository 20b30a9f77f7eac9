// Stand-in for the host's ScaleContext: the user scale of the UI (the JBUIScale factor), for a component or for the screen.
package com.intellij.ui.scale;

import java.awt.Component;

public final class ScaleContext {
  private final float scale;

  private ScaleContext(float scale) {
    this.scale = scale;
  }

  public static ScaleContext create() {
    return new ScaleContext(JBUIScale.scale(1f));
  }

  public static ScaleContext create(Component component) {
    return create();
  }

  public float getScale() {
    return scale;
  }
}
