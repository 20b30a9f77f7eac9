// Stand-in for the graph library's node: belongs to one graph, keeps its dense index there and its incident edges in order.
package app.graph;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

public class Node implements v.graph.Node, v.base.Node {
  BaseGraph graph;
  int index;
  final List<Edge> out = new ArrayList<>();
  final List<Edge> in = new ArrayList<>();

  Node(BaseGraph graph) {
    this.graph = graph;
  }

  public BaseGraph getGraph() {
    return graph;
  }

  /** The position of this node in its graph's node order, from 0 to nodeCount - 1. */
  public int index() {
    return index;
  }

  /** Outgoing edges first, then incoming ones; a self-loop comes twice. */
  public EdgeCursor edges() {
    List<Edge> all = new ArrayList<>(out);
    all.addAll(in);
    return EdgeCursor.of(all);
  }

  /** Each node at the other end of an edge, once. */
  public NodeIterator neighbors() {
    LinkedHashSet<Node> result = new LinkedHashSet<>();
    for (Edge e : out) result.add(e.target);
    for (Edge e : in) result.add(e.source);
    return NodeIterator.of(result);
  }

  public v.graph.NodeContainer getContainer() {
    return graph;
  }

  public Edge firstOutLink() {
    return out.isEmpty() ? null : out.get(0);
  }

  public Edge lastOutLink() {
    return out.isEmpty() ? null : out.get(out.size() - 1);
  }

  public int outDegree() {
    return out.size();
  }

  public String toString() {
    return "n" + index;
  }
}
