// Stand-in for the graph library's group hierarchy of a view graph: the parent group node of each node (null for the root) and the real ends of inter-edges, the edges drawn to a group in place of a node inside it. Creating one installs it on the graph.
package app.graphview.hierarchy;

import java.util.HashMap;
import java.util.Map;

import app.graph.Edge;
import app.graph.Node;
import app.graphview.ViewGraph;

public class GroupHierarchy {
  private final Map<Node, Node> parents = new HashMap<>();
  private final Map<Edge, Node[]> realEnds = new HashMap<>();

  public GroupHierarchy(ViewGraph graph) {
    graph.setGroupHierarchy(this);
  }

  public void setParentNode(Node node, Node parent) {
    if (parent == null) parents.remove(node); else parents.put(node, parent);
  }

  /** The group node holding the node; null for a top-level node and for null (the root). */
  public Node getParentNode(Node node) {
    return node == null ? null : parents.get(node);
  }

  public void setInterEdge(Edge edge, Node realSource, Node realTarget) {
    realEnds.put(edge, new Node[] {realSource, realTarget});
  }

  public boolean isInterEdge(Edge edge) {
    return realEnds.containsKey(edge);
  }

  public Node getRealSource(Edge edge) {
    Node[] ends = realEnds.get(edge);
    return ends != null ? ends[0] : edge.source();
  }

  public Node getRealTarget(Edge edge) {
    Node[] ends = realEnds.get(edge);
    return ends != null ? ends[1] : edge.target();
  }
}
