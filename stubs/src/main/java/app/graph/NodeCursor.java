// Stand-in for the graph library's node list cell: a node and the cell after it, null at the end.
package app.graph;

public final class NodeCursor {
  private final Node node;
  NodeCursor following;

  NodeCursor(Node node) {
    this.node = node;
  }

  public Node current() {
    return node;
  }

  public NodeCursor next() {
    return following;
  }

  public NodeCursor following() {
    return following;
  }
}
