// Stand-in for the graph library's node list: a linked list of nodes with queue operations and cell and iterator views.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

public class NodeQueue extends LinkedList<Node> {
  public NodeQueue() {
  }

  public NodeQueue(Collection<? extends Node> nodes) {
    super(nodes);
  }

  /** The nodes from the iterator's position to its end. */
  public NodeQueue(NodeIterator nodes) {
    for (; nodes.valid(); nodes.next()) add(nodes.node());
  }

  public void append(Node node) {
    addLast(node);
  }

  /** The first cell of a snapshot of this list, null when it is empty. */
  public NodeCursor head() {
    NodeCursor first = null;
    NodeCursor last = null;
    for (Node n : this) {
      NodeCursor c = new NodeCursor(n);
      if (last == null) first = c; else last.following = c;
      last = c;
    }
    return first;
  }

  public NodeCursor cursor() {
    return head();
  }

  public NodeIterator nodes() {
    return NodeIterator.of(this);
  }

  public Collection<Node> toCollection() {
    return new ArrayList<>(this);
  }
}
