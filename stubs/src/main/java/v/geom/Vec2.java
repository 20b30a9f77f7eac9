// Stand-in for the graph library's point under its older name, read through getters.
package v.geom;

public class Vec2 extends app.geom.Point {
  public Vec2(double x, double y) {
    super(x, y);
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
