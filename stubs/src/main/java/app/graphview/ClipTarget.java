// Stand-in for the graph library's clippable drawing: draws itself, clipped or not, and adds its area to a rectangle.
package app.graphview;

import java.awt.Graphics2D;
import java.awt.Rectangle;

public interface ClipTarget {
  boolean isClipped();

  void setClipped(boolean clipped);

  void drawOn(Graphics2D g);

  /** Sets r to the covered area; r comes in empty (negative size). */
  void computeBounds(Rectangle r);
}
