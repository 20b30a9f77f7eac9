// Stand-in for the graph library's insets: distances from each side of a box, in the order top, left, bottom, right.
package app.geom;

public class Insets {
  public final double top;
  public final double left;
  public final double bottom;
  public final double right;

  public Insets(double top, double left, double bottom, double right) {
    this.top = top;
    this.left = left;
    this.bottom = bottom;
    this.right = right;
  }

  /** The value as insets: itself, AWT insets converted, anything else null. */
  public static Insets from(Object value) {
    if (value instanceof Insets) return (Insets) value;
    if (value instanceof java.awt.Insets) {
      java.awt.Insets i = (java.awt.Insets) value;
      return new Insets(i.top, i.left, i.bottom, i.right);
    }
    return null;
  }
}
