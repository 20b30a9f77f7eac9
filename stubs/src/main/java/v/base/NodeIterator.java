// Stand-in for the graph library's node iterator under its older name: next() reads the current node, advance() moves on.
package v.base;

public interface NodeIterator {
  boolean hasNext();

  Node next();

  void advance();
}
