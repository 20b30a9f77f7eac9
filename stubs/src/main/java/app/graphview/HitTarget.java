// Stand-in for the graph library's hit test result: what lies under a point of a view graph. Nodes are tested topmost (last created) first; a point counts as on an edge, bend or port within 3 units.
package app.graphview;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import app.geometry.EdgeGeometry;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIterator;

public class HitTarget {
  private static final double TOLERANCE = 3;

  private Node node;
  private NodeLabelItem nodeLabel;
  private NodePort nodePort;
  private Edge edge;
  private EdgeLabelItem edgeLabel;
  private Bend bend;

  public static HitTarget find(ViewGraph graph, double x, double y) {
    HitTarget hit = new HitTarget();
    List<Node> nodes = new ArrayList<>();
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) nodes.add(0, it.node());
    for (Node n : nodes) {
      NodeRealizer r = graph.getRealizer(n);
      if (hit.node == null && x >= r.getX() && x <= r.getX() + r.getWidth() && y >= r.getY() && y <= r.getY() + r.getHeight()) hit.node = n;
      for (NodeLabelItem l : r.getLabels()) if (hit.nodeLabel == null && l.getBox().contains(x, y)) hit.nodeLabel = l;
      for (NodePort p : r.getPorts()) {
        if (hit.nodePort == null && Point2D.distance(x, y, p.getOrigin().getX(), p.getOrigin().getY()) <= TOLERANCE) hit.nodePort = p;
      }
    }
    for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) {
      EdgeGeometry g = graph.getEdgeRealizer(ec.edge());
      for (Bend b : g.getBends()) if (hit.bend == null && Point2D.distance(x, y, b.getX(), b.getY()) <= TOLERANCE) hit.bend = b;
      for (EdgeLabelItem l : g.getLabels()) if (hit.edgeLabel == null && l.getBox().contains(x, y)) hit.edgeLabel = l;
      List<Point2D> points = new ArrayList<>(g.getPoints());
      if (points.isEmpty()) {
        points.add(center(graph.getRealizer(ec.edge().source())));
        points.add(center(graph.getRealizer(ec.edge().target())));
      }
      for (int i = 0; i + 1 < points.size() && hit.edge == null; i++) {
        if (Line2D.ptSegDist(points.get(i).getX(), points.get(i).getY(), points.get(i + 1).getX(), points.get(i + 1).getY(), x, y) <= TOLERANCE) hit.edge = ec.edge();
      }
    }
    return hit;
  }

  private static Point2D center(NodeRealizer r) {
    return new Point2D.Double(r.getX() + r.getWidth() / 2, r.getY() + r.getHeight() / 2);
  }

  public Node getNode() {
    return node;
  }

  public NodeLabelItem getNodeLabel() {
    return nodeLabel;
  }

  public NodePort getNodePort() {
    return nodePort;
  }

  public Edge getEdge() {
    return edge;
  }

  public EdgeLabelItem getEdgeLabel() {
    return edgeLabel;
  }

  public Bend getBend() {
    return bend;
  }
}
