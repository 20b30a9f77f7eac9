/*
 * Makes one fixed rectangle drawable by handing it to a rect renderer both for painting and for
 * computing its integer bounds.
 */
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectangleViewPainter implements Drawable {

  private final RectRenderer support;

  private final Rectangle2D rect;

  RectangleViewPainter(RectRenderer support, Rectangle2D rect) {
    this.support = support;
    this.rect = rect;
  }

  public void paint(Graphics2D g) {
    support.paintRect(g, rect);
  }

  public Rectangle getBounds() {
    return support.boundsOf(rect);
  }
}
