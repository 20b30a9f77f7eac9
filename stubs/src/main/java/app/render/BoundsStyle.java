// Stand-in for the graph library's highlight style: a color and a line width.
package app.render;

import java.awt.Color;

public class BoundsStyle {
  private final Color color;
  private final float width;

  public BoundsStyle(Color color, float width) {
    this.color = color;
    this.width = width;
  }

  public Color getColor() {
    return color;
  }

  public float getWidth() {
    return width;
  }
}
