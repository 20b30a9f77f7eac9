// Stand-in for the graph library's drawable: paints itself and tells the area it covers.
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Drawable {
  void paint(Graphics2D g);

  Rectangle getBounds();
}
