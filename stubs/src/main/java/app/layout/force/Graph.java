// Stand-in for the force layout's graph as the forces see it: an info for each node and each edge.
package app.layout.force;

import app.graph.Edge;
import app.graph.Node;

public interface Graph extends NodeInfoProvider {
  NodeInfo getInfo(Node node);

  EdgeState getEdgeInfo(Edge edge);

  int nodeCount();
}
