// Stand-in for the graph library's edge path builder: paths from node border to node border, straight or through given bends, stored on the router's graph.
package app.graphview;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import app.graph.Edge;
import app.graph.Node;

public class EdgePathBuilder {
  private final AbstractEdgeRouter router;

  public EdgePathBuilder(AbstractEdgeRouter router) {
    this.router = router;
  }

  /** The straight path between the two node centers, cut at the node borders. */
  public static EdgePath createPath(Node source, Node target) {
    return createPath(source, new ArrayList<Point2D>(), target);
  }

  /** The path from the source's center through the bends to the target's center, cut at the node borders. */
  public static EdgePath createPath(Node source, List<Point2D> bends, Node target) {
    NodeRealizer s = ((ViewGraph) source.getGraph()).getRealizer(source);
    NodeRealizer t = ((ViewGraph) target.getGraph()).getRealizer(target);
    Point2D sc = new Point2D.Double(s.getX() + s.getWidth() / 2, s.getY() + s.getHeight() / 2);
    Point2D tc = new Point2D.Double(t.getX() + t.getWidth() / 2, t.getY() + t.getHeight() / 2);
    List<Point2D> points = new ArrayList<>();
    points.add(border(s, sc, bends.isEmpty() ? tc : bends.get(0)));
    points.addAll(bends);
    points.add(border(t, tc, bends.isEmpty() ? sc : bends.get(bends.size() - 1)));
    return new EdgePath(points);
  }

  /** Where the line from the box's center c toward p leaves the box. */
  private static Point2D border(NodeRealizer box, Point2D c, Point2D p) {
    double dx = p.getX() - c.getX(), dy = p.getY() - c.getY();
    if (dx == 0 && dy == 0) return c;
    double sx = dx == 0 ? Double.MAX_VALUE : (box.getWidth() / 2) / Math.abs(dx);
    double sy = dy == 0 ? Double.MAX_VALUE : (box.getHeight() / 2) / Math.abs(dy);
    double s = Math.min(1, Math.min(sx, sy));
    return new Point2D.Double(c.getX() + dx * s, c.getY() + dy * s);
  }

  /** Stores the path as the edge's geometry in the router's graph. */
  public void apply(Edge edge, EdgePath path) {
    router.getGraph().getEdgeRealizer(edge).setPath(path);
  }
}
