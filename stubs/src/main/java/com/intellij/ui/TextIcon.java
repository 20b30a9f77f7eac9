// Stand-in for the host's TextIcon: an icon that draws a short text.
package com.intellij.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import javax.swing.Icon;

public class TextIcon implements Icon {
  private final String text;
  private final Color foreground;
  private final Font font;

  public TextIcon(String text, Color foreground, Font font) {
    this.text = text;
    this.foreground = foreground;
    this.font = font;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(foreground);
    g.setFont(font);
    g.drawString(text, x, y + g.getFontMetrics().getAscent());
  }

  @Override
  public int getIconWidth() {
    // Estimates width as 3/5 font size per character; the host measures the text.
    return text.length() * font.getSize() * 3 / 5;
  }

  @Override
  public int getIconHeight() {
    return font.getSize() + 2;
  }
}
