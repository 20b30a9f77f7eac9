// Stand-in for the graph library's layout helpers.
package app.layout;

import app.graph.NodeIterator;

public final class LayoutUtil {
  private LayoutUtil() {
  }

  /** Shifts the box of each node the iterator walks by (dx, dy). */
  public static void moveNodes(LayoutGraph graph, NodeIterator nodes, double dx, double dy) {
    for (; nodes.valid(); nodes.next()) {
      NodeLayout l = graph.getNodeLayout(nodes.node());
      l.setLocation(l.getX() + dx, l.getY() + dy);
    }
  }
}
