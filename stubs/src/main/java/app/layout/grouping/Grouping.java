// Stand-in for the graph library's grouping view of a layout graph: the parent of each node, read from the PARENT_KEY lookup; a node with children is a group node; null stands for the root.
package app.layout.grouping;

import java.util.HashMap;
import java.util.Map;

import app.graph.DataLookup;
import app.graph.Edge;
import app.graph.Node;
import app.graph.NodeIterator;
import app.layout.LayoutGraph;

public class Grouping {
  private final Map<Node, Node> parents = new HashMap<>();

  public Grouping(LayoutGraph graph) {
    DataLookup lookup = graph.getDataLookup(GroupingKeys.PARENT_KEY);
    if (lookup == null) return;
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) {
      Object parent = lookup.get(it.node());
      if (parent instanceof Node) parents.put(it.node(), (Node) parent);
    }
  }

  /** True when no node of the graph has a parent. */
  public static boolean isFlat(LayoutGraph graph) {
    return new Grouping(graph).parents.isEmpty();
  }

  public Node getRoot() {
    return null;
  }

  public Node getParent(Node node) {
    return parents.get(node);
  }

  public boolean isGroupNode(Node node) {
    return parents.containsValue(node);
  }

  /** An edge with a group node at one of its ends. */
  public boolean isGroupEdge(Edge edge) {
    return isGroupNode(edge.source()) || isGroupNode(edge.target());
  }

  public void dispose() {
    parents.clear();
  }
}
