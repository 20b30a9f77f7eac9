// Stand-in for the graph library's node under its older name: the graph holding it and its outgoing links.
package v.graph;

public interface Node {
  NodeContainer getContainer();

  ChildLink firstOutLink();

  ChildLink lastOutLink();

  int outDegree();
}
