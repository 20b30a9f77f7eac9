// Stand-in for the graph library's node ui: the realizer it draws.
package app.hierarchy.tree;

import app.graphview.NodeRealizer;

public class NodeUi {
  private final NodeRealizer realizer;

  public NodeUi(NodeRealizer realizer) {
    this.realizer = realizer;
  }

  public NodeRealizer getRealizer() {
    return realizer;
  }
}
