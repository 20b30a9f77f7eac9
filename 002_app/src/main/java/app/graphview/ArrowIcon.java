/*
 * Paints a 16 by 16 icon: a white square with a filled, antialiased black triangle whose pointing
 * direction is chosen by the byte passed to the constructor.
 */
package app.graphview;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.Icon;

class ArrowIcon implements Icon {

  private final byte direction;

  private final ArrowSupport support;

  ArrowIcon(ArrowSupport support, byte direction) {
    this.support = support;
    this.direction = direction;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    // Works on a copy of the graphics context so the color and antialiasing hint set here stay off
    // the caller's context; the copy is disposed at the end.
    g = g.create();
    g.setColor(Color.white);
    // The white fill leaves a one-pixel margin, covering x+1 through x+14 on each axis.
    g.fillRect(x + 1, y + 1, 14, 14);
    g.setColor(Color.black);
    ((Graphics2D) g).setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    Polygon p = new Polygon();
    // Value 2 gives a triangle with its apex at the bottom, 4 at the right, 8 at the left; any
    // other value falls to the default, whose apex is at the top, at (x+8, y+2).
    switch (direction) {
      case (2) : {
        p.addPoint(x + 4, y + 4);
        p.addPoint(x + 12, y + 4);
        p.addPoint(x + 8, y + 14);
        break;
      }
      case (4) : {
        p.addPoint(x + 4, y + 4);
        p.addPoint(x + 4, y + 12);
        p.addPoint(x + 14, y + 8);
        break;
      }
      case (8) : {
        p.addPoint(x + 12, y + 4);
        p.addPoint(x + 12, y + 12);
        p.addPoint(x + 2, y + 8);
        break;
      }
      default : {
        p.addPoint(x + 4, y + 12);
        p.addPoint(x + 12, y + 12);
        p.addPoint(x + 8, y + 2);
      }
    }
    g.fillPolygon(p);
    g.dispose();
  }

  public int getIconWidth() { return 16; }

  public int getIconHeight() { return 16; }
}
