// Stand-in for the force layout's binding of each node's info to the graph, as a node map registered under DATA_KEY.
package app.layout.force;

import app.graph.NodeIterator;
import app.graph.NodeMap;
import app.layout.LayoutGraph;

public class NodeDataBinding {
  public static final Object DATA_KEY = "NodeDataBinding.DATA_KEY";

  private final NodeMap map;

  public NodeDataBinding(LayoutGraph graph, NodeInfoProvider infos) {
    map = graph.createNodeMap();
    for (NodeIterator it = graph.nodes(); it.valid(); it.next()) map.set(it.node(), infos.getNodeInfo(it.node()));
    graph.addDataLookup(DATA_KEY, map);
  }

  public static NodeMap getNodeMap(NodeDataBinding binding) {
    return binding.map;
  }
}
