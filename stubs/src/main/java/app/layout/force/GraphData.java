// Stand-in for the force layout's data as its steps (updaters) see it: the layout graph and each node's body, info and state.
package app.layout.force;

import app.graph.Edge;
import app.graph.Node;
import app.layout.LayoutGraph;

public interface GraphData {
  LayoutGraph getGraph();

  NodeBody getBody(Node node);

  NodeInfo getInfo(Node node);

  NodeState getNodeState(Node node);

  EdgeState getEdgeState(Edge edge);

  double getCenterX();

  double getCenterY();
}
