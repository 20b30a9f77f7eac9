/*
 * Declares one callback that receives a node port and a rectangle.
 */
package app.graphview;

import java.awt.geom.Rectangle2D;

public interface RectPainter {
  public void paintBounds(NodePort np, Rectangle2D rect);
}
