// Stand-in for the graph library's rectangle renderer: outlines a rectangle and tells the pixels it covers.
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public class RectRenderer {
  public void paintRect(Graphics2D g, Rectangle2D rect) {
    g.draw(rect);
  }

  /** The rectangle's pixels, one more on each side for the outline. */
  public Rectangle boundsOf(Rectangle2D rect) {
    Rectangle r = rect.getBounds();
    r.grow(1, 1);
    return r;
  }
}
