/*
 * Checks how EdgeRouter lays out edges between plain nodes and nodes inside the group g, once in
 * straight mode and once in route-along-edges mode. Each route call builds a new hierarchy that
 * makes b and d children of g, routes every given edge, and returns the bend points of the last
 * edge only.
 */
package app.graphview;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import app.graph.Edge;
import app.graph.Node;
import app.graphview.hierarchy.GroupHierarchy;

class EdgeRouterTest {
  private final GraphController graph = new GraphController();
  private final Node a = graph.createNode(0, 0, 40, 30, "a");
  private final Node g = graph.createNode(150, 0, 180, 260, "g");
  private final Node b = graph.createNode(180, 30, 40, 30, "b");
  private final Node d = graph.createNode(180, 190, 40, 30, "d");
  private final Node c = graph.createNode(0, 200, 40, 30, "c");
  private final Node e = graph.createNode(400, 300, 40, 30, "e");

  private List<Point2D> route(boolean along, Edge... edges) {
    GroupHierarchy hierarchy = new GroupHierarchy(graph);
    hierarchy.setParentNode(b, g);
    hierarchy.setParentNode(d, g);
    EdgeRouter router = new EdgeRouter(graph);
    router.setRouteAlongEdges(along);
    router.route(Arrays.asList(edges));
    // The edges before the last one only take part in the routing; the test reads just the points
    // of the last edge.
    return graph.getEdgeRealizer(edges[edges.length - 1]).getPoints();
  }

  /** The route-edges job: the default router draws straight lines from border to border. */
  @Test
  void defaultRouterDrawsStraightPaths() {
    List<Point2D> path = route(false, graph.createEdge(c, e));
    // The line runs from c's centre (20,215) to e's centre (420,315), with slope 0.25. It is
    // clipped at x 40, where y is 220, and at x 400, where y is 310.
    assertEquals(Arrays.asList(new Point2D.Double(40, 220), new Point2D.Double(400, 310)), path);
  }

  @Test
  void pathRouterBendsAroundTheGroupThatHoldsOtherEnds() {
    List<Point2D> path = route(true, graph.createEdge(a, b), graph.createEdge(c, d), graph.createEdge(c, e));
    // The path leaves c's bottom border at x 20 and drops to y 315, the height of e's centre. It
    // then runs right to e's left border at x 400. That leg passes below g, which ends at y 260.
    assertEquals(Arrays.asList(new Point2D.Double(20, 230), new Point2D.Double(20, 315), new Point2D.Double(400, 315)), path);
  }
}
