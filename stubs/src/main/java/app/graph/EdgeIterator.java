// Stand-in for the graph library's edge iterator: a position in a fixed list of edges.
package app.graph;

public interface EdgeIterator {
  boolean isValid();

  /** Moves to the following edge. */
  void next();

  Edge edge();

  int size();
}
