// Stand-in for the graph library's copy context: how a node and an edge are created in the target graph of a copy.
package v.util;

import v.base.Edge;
import v.base.Graph;
import v.base.Node;

public interface CopyContext {
  Node copyNode(Graph source, Graph target, Node from);

  Edge copyEdge(Graph target, Edge from, Node source, Node targetNode);
}
