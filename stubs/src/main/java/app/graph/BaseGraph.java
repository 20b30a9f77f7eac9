// Stand-in for the graph library's graph: nodes and directed edges in creation order, node maps and data lookups registered under keys.
package app.graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaseGraph implements v.graph.NodeContainer {
  private final List<Node> nodeList = new ArrayList<>();
  private final List<Edge> edgeList = new ArrayList<>();
  private final Map<Object, DataLookup> lookups = new HashMap<>();

  public Node createNode() {
    Node node = new Node(this);
    adopt(node);
    return node;
  }

  public Edge createEdge(Node source, Node target) {
    if (source.graph != this || target.graph != this) {
      throw new IllegalArgumentException("both ends must be nodes of this graph");
    }
    Edge edge = new Edge(source, target);
    source.out.add(edge);
    target.in.add(edge);
    edgeList.add(edge);
    return edge;
  }

  public void removeEdge(Edge edge) {
    if (edgeList.remove(edge)) {
      edge.source.out.remove(edge);
      edge.target.in.remove(edge);
    }
  }

  /** Removes the node with its edges; the nodes after it move down one index. */
  public void removeNode(Node node) {
    if (node.graph != this) return;
    List<Edge> incident = new ArrayList<>(node.out);
    incident.addAll(node.in);
    for (Edge e : incident) removeEdge(e);
    nodeList.remove(node);
    node.graph = null;
    reindex();
  }

  /** Moves a node, without its edges, into another graph, where it comes last. */
  public void moveNode(Node node, BaseGraph target) {
    removeNode(node);
    target.adopt(node);
  }

  private void adopt(Node node) {
    node.graph = this;
    node.index = nodeList.size();
    nodeList.add(node);
  }

  private void reindex() {
    for (int i = 0; i < nodeList.size(); i++) nodeList.get(i).index = i;
  }

  public int nodeCount() {
    return nodeList.size();
  }

  public int edgeCount() {
    return edgeList.size();
  }

  public NodeIterator nodes() {
    return NodeIterator.of(nodeList);
  }

  public EdgeCursor edges() {
    return EdgeCursor.of(edgeList);
  }

  public Iterator<Node> nodeObjects() {
    return Collections.unmodifiableList(new ArrayList<>(nodeList)).iterator();
  }

  public NodeMap createNodeMap() {
    return new v.util.MapAdapter();
  }

  /** Empties the map; it holds nothing afterwards. */
  public void disposeNodeMap(NodeMap map) {
    if (map instanceof v.util.MapAdapter) ((v.util.MapAdapter) map).clear();
  }

  public void addDataLookup(Object key, DataLookup lookup) {
    lookups.put(key, lookup);
  }

  public DataLookup getDataLookup(Object key) {
    return lookups.get(key);
  }

  public void removeDataLookup(Object key) {
    lookups.remove(key);
  }
}
