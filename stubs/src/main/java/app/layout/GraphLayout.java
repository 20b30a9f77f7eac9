// Stand-in for the graph library's graph layout: the box of each node.
package app.layout;

public interface GraphLayout {
  NodeLayout getNodeLayout(Object node);
}
