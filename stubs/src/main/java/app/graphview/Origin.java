// Stand-in for the graph library's origin: a reference point that positions are relative to.
package app.graphview;

public class Origin {
  private final double x;
  private final double y;

  public Origin(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
