// Stand-in for the graph library's hierarchy tree cell renderer: shows a node by its label text.
package app.hierarchy.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import app.graph.Node;
import app.graphview.GraphController;

public class HierarchyCellRenderer extends DefaultTreeCellRenderer {
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
    Object shown = value;
    if (value instanceof Node && ((Node) value).getGraph() instanceof GraphController) {
      shown = ((GraphController) ((Node) value).getGraph()).getLabelText((Node) value);
    }
    return super.getTreeCellRendererComponent(tree, shown, selected, expanded, leaf, row, hasFocus);
  }
}
