// Stand-in for the graph library's edge cursor: an edge iterator over a snapshot of edges.
package app.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public interface EdgeCursor extends EdgeIterator {
  boolean valid();

  static EdgeCursor of(Collection<? extends Edge> edges) {
    return new ListCursor(new ArrayList<Edge>(edges));
  }

  final class ListCursor implements EdgeCursor {
    private final List<Edge> edges;
    private int pos;

    ListCursor(List<Edge> edges) {
      this.edges = edges;
    }

    public boolean valid() {
      return pos < edges.size();
    }

    public boolean isValid() {
      return valid();
    }

    public void next() {
      pos++;
    }

    public Edge edge() {
      return valid() ? edges.get(pos) : null;
    }

    public int size() {
      return edges.size();
    }
  }
}
