// Stand-in for the graph library's components of a layout graph: each group node (a parent in the PARENT_KEY lookup) owns the nodes it holds as its members; a node in no group is unassigned.
package app.layout.components;

import java.util.HashMap;
import java.util.Map;

import app.graph.BaseGraph;
import app.graph.DataLookup;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graph.NodeQueue;
import app.layout.grouping.GroupingKeys;

public class Components {
  private final Map<Node, Node> owners = new HashMap<>();
  private final Map<Node, NodeQueue> members = new HashMap<>();

  public Components(BaseGraph graph) {
    DataLookup parents = graph.getDataLookup(GroupingKeys.PARENT_KEY);
    if (parents == null) return;
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) {
      if (parents.get(it.node()) instanceof Node owner) {
        owners.put(it.node(), owner);
        members.computeIfAbsent(owner, o -> new NodeQueue()).append(it.node());
      }
    }
  }

  public static boolean isEmpty(BaseGraph graph) {
    return graph.nodeCount() == 0;
  }

  /** Whether the node owns a component. */
  public boolean contains(Node node) {
    return members.containsKey(node);
  }

  /** The nodes of the component the node owns, empty for a node that owns none. */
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
