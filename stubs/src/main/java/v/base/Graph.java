// Stand-in for the graph library's graph under its older name: its nodes, its edges and the node maps registered on it.
package v.base;

import java.util.List;

public interface Graph {
  NodeIterator nodeIterator();

  List<? extends Edge> getEdgeList();

  /** The node map registered under the key, or null. */
  NodeMap get(Object key);
}
