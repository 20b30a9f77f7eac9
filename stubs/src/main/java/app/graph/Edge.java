// Stand-in for the graph library's directed edge: a source and a target node, linked into the source's out-list.
package app.graph;

public class Edge implements v.graph.ChildLink, v.base.Edge {
  final Node source;
  final Node target;

  Edge(Node source, Node target) {
    this.source = source;
    this.target = target;
  }

  public Node source() {
    return source;
  }

  public Node target() {
    return target;
  }

  /** The end that is not the given one; a self-loop gives the node itself. */
  public Node opposite(Node node) {
    return node == source ? target : source;
  }

  public Edge nextOutLink() {
    int i = source.out.indexOf(this);
    return i + 1 < source.out.size() ? source.out.get(i + 1) : null;
  }

  public Edge prevOutLink() {
    int i = source.out.indexOf(this);
    return i > 0 ? source.out.get(i - 1) : null;
  }

  public String toString() {
    return source + "->" + target;
  }
}
