// Stand-in for the force layout's shape force: keeps a node's position INSIDE or OUTSIDE a box. Within the margin band the push grows toward the side; past the side it grows further. The push is clamped to [min, max] (STRICT lifts the upper bound) and multiplied by the strength.
package app.layout.force;

public class ShapeForce {
  public static final int INSIDE = 0;
  public static final int OUTSIDE = 1;
  public static final int STRICT = 2;

  private final InnerBox shape;
  private final int side;
  private final double min;
  private final double max;
  private double strength = 1;
  private int policy;

  public ShapeForce(InnerBox shape, int side, double min, double max) {
    this.shape = shape;
    this.side = side;
    this.min = min;
    this.max = max;
  }

  public void setStrength(double strength) {
    this.strength = strength;
  }

  public void setPolicy(int policy) {
    this.policy = policy;
  }

  /** Adds this shape's push on the position p to result. */
  public void addForce(Vector32 p, MutableVector result) {
    double m = Math.max(shape.getMargin(), 0.001);
    double[] dist = {p.getX() - shape.getMinX(), shape.getMaxX() - p.getX(), p.getY() - shape.getMinY(), shape.getMaxY() - p.getY()};
    double[][] inward = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    double fx = 0, fy = 0;
    if (side == INSIDE) {
      for (int i = 0; i < 4; i++) {
        if (dist[i] < m) {
          double push = clamp((m - dist[i]) / m);
          fx += inward[i][0] * push;
          fy += inward[i][1] * push;
        }
      }
    } else {
      int nearest = 0;
      for (int i = 1; i < 4; i++) if (dist[i] < dist[nearest]) nearest = i;
      double d = dist[nearest];
      if (d > -m) {
        double push = clamp((d + m) / m);
        fx = -inward[nearest][0] * push;
        fy = -inward[nearest][1] * push;
      }
    }
    result.add(fx * strength, fy * strength, 0);
  }

  private double clamp(double push) {
    return policy == STRICT ? Math.max(min, push) : Math.max(min, Math.min(max, push));
  }
}
