// Stand-in for the force layout's spatial group: the nodes in one cell of the grid index.
package app.layout.force.grid;

import app.graph.NodeQueue;

public class Group {
  private final NodeQueue members;

  public Group(NodeQueue members) {
    this.members = members;
  }

  public NodeQueue getMembers() {
    return members;
  }
}
