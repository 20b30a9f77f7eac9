// Stand-in for the graph library's node iterator: a position in a fixed list of nodes, under the several names its callers use.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface NodeIterator extends v.graph.NodeIterator {
  boolean valid();

  boolean isValid();

  boolean hasNext();

  /** The current node. */
  Node node();

  /** The current node; the iterator stays where it is. */
  Node nextNode();

  Node getNode();

  /** Moves to the following node. */
  void next();

  void advance();

  int size();

  static NodeIterator of(Collection<? extends Node> nodes) {
    return new ListIterator(new ArrayList<Node>(nodes));
  }

  final class ListIterator implements NodeIterator {
    private final List<Node> nodes;
    private int pos;

    ListIterator(List<Node> nodes) {
      this.nodes = nodes;
    }

    public boolean valid() {
      return pos < nodes.size();
    }

    public boolean isValid() {
      return valid();
    }

    public boolean hasNext() {
      return valid();
    }

    public boolean hasCurrent() {
      return valid();
    }

    public Node node() {
      return valid() ? nodes.get(pos) : null;
    }

    public Node nextNode() {
      return node();
    }

    public Node getNode() {
      return node();
    }

    public void next() {
      pos++;
    }

    public void advance() {
      pos++;
    }

    public void advanceSibling() {
      pos++;
    }

    public int size() {
      return nodes.size();
    }
  }
}
