// Stand-in for the force layout's box shape: a rectangle with a margin band along its sides.
package app.layout.force;

import java.awt.geom.Rectangle2D;

public class InnerBox extends Rectangle2D.Double {
  private final double margin;

  public InnerBox(double x, double y, double width, double height, double margin) {
    super(x, y, width, height);
    this.margin = margin;
  }

  public double getMargin() {
    return margin;
  }
}
