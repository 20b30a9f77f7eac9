// Stand-in for the force layout's state over a layout graph: one info per node, placed at the node's center, and one state per edge holding its preferred length; the parent info comes from the graph's grouping.
package app.layout.force;

import java.util.HashMap;
import java.util.Map;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.LayoutGraph;
import app.layout.grouping.Grouping;

public class LayoutState implements Graph, GraphData {
  private final LayoutGraph graph;
  private final Map<Object, NodeInfo> infos = new HashMap<>();
  private final Map<Edge, EdgeState> edges = new HashMap<>();

  /** Radius and size come from the node's box: half its diagonal and its longer side. */
  public LayoutState(LayoutGraph graph, double edgeLength) {
    this.graph = graph;
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) {
      Node n = it.node();
      NodeInfo info = new NodeInfo(n);
      info.set(graph.getCenterX(n), graph.getCenterY(n), 0);
      info.setRadius(Math.hypot(graph.getWidth(n), graph.getHeight(n)) / 2);
      info.setSize(Math.max(graph.getWidth(n), graph.getHeight(n)));
      infos.put(n, info);
    }
    Grouping grouping = new Grouping(graph);
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) {
      Node parent = grouping.getParent(it.node());
      if (parent != null) infos.get(it.node()).setInfo(infos.get(parent));
    }
    grouping.dispose();
    for (EdgeCursor ec = graph.edges(); ec.valid(); ec.next()) edges.put(ec.edge(), new EdgeState(edgeLength));
  }

  public LayoutGraph getGraph() {
    return graph;
  }

  public NodeInfo getNodeInfo(Object node) {
    return infos.get(node);
  }

  public NodeInfo getInfo(Node node) {
    return infos.get(node);
  }

  public NodeBody getBody(Node node) {
    return infos.get(node);
  }

  public NodeState getNodeState(Node node) {
    return infos.get(node);
  }

  public EdgeState getEdgeInfo(Edge edge) {
    return edges.get(edge);
  }

  public EdgeState getEdgeState(Edge edge) {
    return edges.get(edge);
  }

  public int nodeCount() {
    return graph.nodeCount();
  }

  /** The center of the box around all node positions. */
  public double getCenterX() {
    return center(true);
  }

  public double getCenterY() {
    return center(false);
  }

  private double center(boolean x) {
    double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
    for (NodeInfo i : infos.values()) {
      min = Math.min(min, x ? i.getX() : i.getY());
      max = Math.max(max, x ? i.getX() : i.getY());
    }
    return infos.isEmpty() ? 0 : (min + max) / 2;
  }
}
