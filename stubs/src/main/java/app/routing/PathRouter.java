// Stand-in for the graph library's hierarchy-aware path router: routes each edge orthogonally with one bend, taking of the two possible bends the one whose path crosses fewer of the given nodes (other than the ends and the groups holding them); a tie takes the horizontal-first path, and a bend that falls into an end's box is left out (with neither left, the edge runs straight).
package app.routing;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graphview.EdgePathBuilder;
import app.graphview.NodeRealizer;
import app.graphview.ViewGraph;
import app.graphview.hierarchy.GroupHierarchy;

public class PathRouter {
  private final EdgePathBuilder builder;

  public PathRouter(EdgePathBuilder builder) {
    this.builder = builder;
  }

  public void layout(ViewGraph graph, NodeIterator nodes, EdgeCursor edges, ViewGraph labelGraph) {
    List<Node> obstacles = new ArrayList<>();
    for (; nodes.valid(); nodes.next()) obstacles.add(nodes.node());
    GroupHierarchy hier = graph.getGroupHierarchy();
    for (; edges.valid(); edges.next()) {
      Edge e = edges.edge();
      Set<Node> ends = new HashSet<>();
      for (Node n : new Node[] {e.source(), e.target()}) {
        for (Node p = n; p != null; p = hier != null ? hier.getParentNode(p) : null) ends.add(p);
      }
      Point2D s = center(graph.getRealizer(e.source()));
      Point2D t = center(graph.getRealizer(e.target()));
      Point2D horizontalFirst = new Point2D.Double(t.getX(), s.getY());
      Point2D verticalFirst = new Point2D.Double(s.getX(), t.getY());
      List<Point2D> candidates = new ArrayList<>();
      for (Point2D p : new Point2D[] {horizontalFirst, verticalFirst}) {
        if (!box(graph, e.source()).contains(p) && !box(graph, e.target()).contains(p)) candidates.add(p);
      }
      if (candidates.size() == 2 && crossings(graph, obstacles, ends, s, verticalFirst, t) < crossings(graph, obstacles, ends, s, horizontalFirst, t)) {
        candidates.remove(0);
      }
      List<Point2D> bends = new ArrayList<>();
      if (s.getX() != t.getX() && s.getY() != t.getY() && !candidates.isEmpty()) bends.add(candidates.get(0));
      builder.apply(e, EdgePathBuilder.createPath(e.source(), bends, e.target()));
    }
  }

  private static int crossings(ViewGraph graph, List<Node> obstacles, Set<Node> ends, Point2D a, Point2D b, Point2D c) {
    int count = 0;
    for (Node n : obstacles) {
      if (ends.contains(n)) continue;
      Rectangle2D box = box(graph, n);
      if (box.intersectsLine(new Line2D.Double(a, b)) || box.intersectsLine(new Line2D.Double(b, c))) count++;
    }
    return count;
  }

  private static Rectangle2D box(ViewGraph graph, Node n) {
    NodeRealizer r = graph.getRealizer(n);
    return new Rectangle2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight());
  }

  private static Point2D center(NodeRealizer r) {
    return new Point2D.Double(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2);
  }
}
