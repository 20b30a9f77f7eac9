// Stand-in for the graph library's sibling iterator: walks nodes one after another until none is current.
package v.graph;

public interface NodeIterator {
  boolean hasCurrent();

  Node getNode();

  void advanceSibling();
}
