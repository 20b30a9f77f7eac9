// Stand-in for the host's AnimatedIcon: the default busy spinner, a small ring drawn in the label colour.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class AnimatedIcon implements Icon {
  public static final class Default extends AnimatedIcon {
    public static final Default INSTANCE = new Default();
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(c != null ? c.getForeground() : java.awt.Color.GRAY);
    g.drawOval(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
  }

  @Override
  public int getIconWidth() {
    return 16;
  }

  @Override
  public int getIconHeight() {
    return 16;
  }
}
