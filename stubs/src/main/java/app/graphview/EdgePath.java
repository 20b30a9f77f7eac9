// Stand-in for the graph library's edge path: the points from the source end through the bends to the target end. haltFlag, when set, makes routing stop early.
package app.graphview;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

public class EdgePath {
  public static boolean haltFlag;

  private final List<Point2D> points = new ArrayList<>();

  public EdgePath(List<? extends Point2D> points) {
    this.points.addAll(points);
  }

  public List<Point2D> getPoints() {
    return points;
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();
    for (Point2D p : points) sb.append(sb.length() == 0 ? "" : " ").append("(").append(Math.round(p.getX())).append(",").append(Math.round(p.getY())).append(")");
    return sb.toString();
  }
}
