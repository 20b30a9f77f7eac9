// Stand-in for the graph library's default copy context between view graphs: each copied node gets a copy of its realizer (box and label texts), each copied edge joins the copies of its ends.
package app.graphview;

import app.graph.Node;
import v.base.Edge;
import v.base.Graph;

public class DefaultCopyContext implements v.util.CopyContext {
  public v.base.Node copyNode(Graph source, Graph target, v.base.Node from) {
    ViewGraph s = (ViewGraph) source;
    ViewGraph t = (ViewGraph) target;
    NodeRealizer r = s.getRealizer((Node) from);
    Node to = t.createNode(r.getX(), r.getY(), r.getWidth(), r.getHeight(), null);
    for (NodeLabelItem l : r.getLabels()) t.setLabelText(to, l.getText());
    return to;
  }

  public Edge copyEdge(Graph target, Edge from, v.base.Node source, v.base.Node targetNode) {
    return ((ViewGraph) target).createEdge((Node) source, (Node) targetNode);
  }
}
