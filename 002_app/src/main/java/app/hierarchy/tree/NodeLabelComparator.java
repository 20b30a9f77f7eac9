/*
 * Orders nodes for display: every non-group node sorts before every group node, and two nodes of
 * the same kind compare by label text with String.compareTo, so the order is case-sensitive. Both
 * labels are fetched from the GraphController that contains the first node.
 */
package app.hierarchy.tree;

import java.util.Comparator;

import app.graphview.GraphController;
import v.graph.Node;

class NodeLabelComparator
  implements Comparator
{
  HierarchyModel model;
  
  NodeLabelComparator(HierarchyModel paramHierarchyManager)
  {
    this.model = paramHierarchyManager;
  }
  
  public int compare(Object paramObject1, Object paramObject2)
  {
    Node localNode1 = (Node)paramObject1;
    Node localNode2 = (Node)paramObject2;
    boolean bool1 = this.model.isGroupNode(localNode1);
    boolean bool2 = this.model.isGroupNode(localNode2);
    if ((bool1) && (!bool2)) {
      return 1;
    }
    if ((!bool1) && (bool2)) {
      return -1;
    }
    String str = ((GraphController)localNode1.getContainer()).getLabelText(localNode1);
    String s = ((GraphController)localNode1.getContainer()).getLabelText(localNode2);
    if (bool1 == bool2)
    {
      return str.compareTo(s);
    }
    return 0;
  }
}
