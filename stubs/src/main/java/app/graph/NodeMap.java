// Stand-in for the graph library's node map: a writable value for each node.
package app.graph;

public interface NodeMap extends v.base.NodeMap {
  void set(Object node, Object value);
}
