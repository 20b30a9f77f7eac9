// Stand-in for the graph library's list of moved nodes: the nodes and the graph they were moved into.
package v.graph;

import java.util.Collection;

public class NodeQueue extends app.graph.NodeQueue {
  private final NodeContainer newParent;

  public NodeQueue(NodeContainer newParent, Collection<? extends app.graph.Node> nodes) {
    super(nodes);
    this.newParent = newParent;
  }

  public NodeContainer getNewParent() {
    return newParent;
  }
}
