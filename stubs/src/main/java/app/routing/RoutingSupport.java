// Stand-in for the graph library's routing helpers: collections of nodes and edges as iterators for the path router.
package app.routing;

import java.util.Collection;

import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIterator;

public final class RoutingSupport {
  private RoutingSupport() {
  }

  public static NodeIterator wrapNodes(Collection<? extends Node> nodes) {
    return NodeIterator.of(nodes);
  }

  public static EdgeCursor wrapEdges(Collection<? extends Edge> edges) {
    return EdgeCursor.of(edges);
  }
}
