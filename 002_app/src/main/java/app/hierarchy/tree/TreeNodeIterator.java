/*
 * Iterates the children of a root node through its out-links, mapping each link target through
 * HierarchyModel.nodeMap to the node returned by getNode and getValue.
 */
package app.hierarchy.tree;

import v.graph.ChildLink;
import v.graph.Node;
import v.graph.NodeIterator;

final class TreeNodeIterator
  implements NodeIterator
{
  ChildLink current;
  Node root;
  private final HierarchyModel model;
  
  TreeNodeIterator(HierarchyModel paramHierarchyManager, Node paramNode)
  {
    this.model = paramHierarchyManager;
    this.root = paramNode;
    this.current = paramNode.firstOutLink();
  }
  
  public Object getValue()
  {
    return HierarchyModel.nodeMap(this.model).get(this.current.target());
  }
  
  /**
   * Wraps: stepping past the last link returns to the first, so hasCurrent stays true on a root
   * with children.
   */
  public void moveNext()
  {
    this.current = this.current.nextOutLink();
    if (this.current == null) {
      this.current = this.root.firstOutLink();
    }
  }
  
  public void movePrevious()
  {
    this.current = this.current.prevOutLink();
    if (this.current == null) {
      this.current = this.root.lastOutLink();
    }
  }
  
  /**
   * Does not wrap: after the last link current becomes null and hasCurrent turns false, which ends
   * a sibling loop.
   */
  public void advanceSibling()
  {
    this.current = this.current.nextOutLink();
  }
  
  public Node getNode()
  {
    return (Node)HierarchyModel.nodeMap(this.model).get(this.current.target());
  }
  
  public boolean hasCurrent()
  {
    return this.current != null;
  }
  
  public void moveToParent()
  {
    this.current = this.current.prevOutLink();
  }
  
  public int getLevel()
  {
    return this.root.outDegree();
  }
  
  public void resetToFirstChild()
  {
    this.current = this.root.firstOutLink();
  }
  
  public void resetToLastChild()
  {
    this.current = this.root.lastOutLink();
  }
}
