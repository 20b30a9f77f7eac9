// Stand-in for the host's SeparatorWithText: a horizontal line with a caption on it.
package com.intellij.ui;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import javax.swing.JComponent;

public class SeparatorWithText extends JComponent {
  private String caption = "";
  private boolean centered = true;

  public String getCaption() { return caption; }
  public void setCaption(String caption) { this.caption = caption == null ? "" : caption; repaint(); }
  public void setCaptionCentered(boolean centered) { this.centered = centered; repaint(); }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont());
    return new Dimension(metrics.stringWidth(caption) + 20, metrics.getHeight());
  }

  @Override
  protected void paintComponent(Graphics g) {
    FontMetrics metrics = g.getFontMetrics();
    int width = metrics.stringWidth(caption);
    int x = centered ? (getWidth() - width) / 2 : 10;
    int y = getHeight() / 2;
    g.setColor(getForeground());
    g.drawLine(0, y, Math.max(0, x - 4), y);
    g.drawLine(x + width + 4, y, getWidth(), y);
    g.drawString(caption, x, y + metrics.getAscent() / 2);
  }
}
