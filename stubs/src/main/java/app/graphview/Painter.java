// Stand-in for the graph library's painter: draws on a graphics context and tells the area it covers.
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface Painter {
  void drawOn(Graphics2D g);

  void paint(Graphics2D g);

  Rectangle getBounds();
}
