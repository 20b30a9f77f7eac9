// Stand-in for the graph library's edge under its older name: a link to its target within the source's outgoing links.
package v.graph;

public interface ChildLink {
  Node target();

  ChildLink nextOutLink();

  ChildLink prevOutLink();
}
