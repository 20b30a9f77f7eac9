// Stand-in for the graph library's connected components: each component of two or more nodes is owned by its first node, which holds the other nodes as members; single nodes are unassigned.
package app.layout.components;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import app.graph.BaseGraph;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeQueue;

public class Components {
  private final Map<Node, Node> owners = new HashMap<>();
  private final Map<Node, NodeQueue> members = new HashMap<>();

  public Components(BaseGraph graph) {
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) {
      Node start = it.node();
      if (owners.containsKey(start)) continue;
      NodeQueue found = new NodeQueue();
      ArrayDeque<Node> todo = new ArrayDeque<>();
      owners.put(start, start);
      todo.add(start);
      while (!todo.isEmpty()) {
        Node n = todo.poll();
        for (NodeIterator nb = n.neighbors(); nb.valid(); nb.next()) {
          if (!owners.containsKey(nb.node())) {
            owners.put(nb.node(), start);
            found.append(nb.node());
            todo.add(nb.node());
          }
        }
      }
      if (found.isEmpty()) owners.put(start, getUnassigned()); else members.put(start, found);
    }
  }

  public static boolean isEmpty(BaseGraph graph) {
    return graph.nodeCount() == 0;
  }

  /** Whether the node owns a component. */
  public boolean contains(Node node) {
    return members.containsKey(node);
  }

  /** The other nodes of the component the node owns, empty for a node that owns none. */
  public NodeQueue getMembers(Node node) {
    NodeQueue m = members.get(node);
    return m != null ? m : new NodeQueue();
  }

  /** The owner of the node's component, or the unassigned marker. */
  public Node getComponent(Node node) {
    return owners.get(node);
  }

  /** The marker of nodes in no component: null. */
  public Node getUnassigned() {
    return null;
  }

  public void dispose() {
    owners.clear();
    members.clear();
  }
}
