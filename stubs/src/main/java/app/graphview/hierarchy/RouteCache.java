// Stand-in for the graph library's route cache of a graph: marked (selected) nodes, the source and target keys that pair related nodes, and the pairs of nodes connected so far. Creating one registers it for find.
package app.graphview.hierarchy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import v.base.Graph;
import v.base.Node;
import v.base.NodeMap;
import v.util.MapAdapter;

public class RouteCache {
  private static final Map<Graph, RouteCache> CACHES = new WeakHashMap<>();

  private final MapAdapter selection = new MapAdapter();
  private final MapAdapter sourceMap = new MapAdapter();
  private final MapAdapter targetMap = new MapAdapter();
  private final List<Node[]> connections = new ArrayList<>();

  public RouteCache(Graph graph) {
    CACHES.put(graph, this);
  }

  public static RouteCache find(Graph graph) {
    return CACHES.get(graph);
  }

  public NodeMap selection() {
    return selection;
  }

  public MapAdapter sourceMap() {
    return sourceMap;
  }

  public MapAdapter targetMap() {
    return targetMap;
  }

  public void mark(Node node) {
    selection.set(node, Boolean.TRUE);
  }

  public void connect(Node from, Node to) {
    connections.add(new Node[] {from, to});
  }

  /** The connected pairs, in the order connected. */
  public List<Node[]> getConnections() {
    return connections;
  }
}
