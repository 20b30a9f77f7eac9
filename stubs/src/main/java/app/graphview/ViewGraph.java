// Stand-in for the graph library's view graph: a graph whose nodes have realizers (boxes with labels and ports) and whose edges have geometries (paths), with an optional group hierarchy.
package app.graphview;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import app.geometry.EdgeGeometry;
import app.geometry.EdgeLabelGeometry;
import app.geometry.LayoutProvider;
import app.geometry.NodeGeometry;
import app.geometry.NodeLabelGeometry;
import app.graph.BaseGraph;
import app.graph.Edge;
import app.graph.EdgeCursor;
import app.graph.Node;
import app.graph.NodeIterator;
import app.graphview.hierarchy.GroupHierarchy;
import app.routing.LabelContainer;

public class ViewGraph extends BaseGraph implements LayoutProvider {
  private final Map<Object, NodeRealizer> realizers = new HashMap<>();
  private final Map<Object, EdgeGeometry> edgeGeometries = new HashMap<>();
  private GroupHierarchy groupHierarchy;
  private LabelContainer labelContainer;

  /** A node with a plain realizer at (x, y) of the given size, labelled with the text unless it is null. */
  public Node createNode(double x, double y, double width, double height, String label) {
    Node node = createNode();
    ConfigurableNodeRealizer r = new ConfigurableNodeRealizer();
    r.setFrame(x, y, width, height);
    setRealizer(node, r);
    if (label != null) setLabelText(node, label);
    return node;
  }

  public void setRealizer(Node node, NodeRealizer realizer) {
    realizers.put(node, realizer);
  }

  public NodeRealizer getRealizer(v.graph.Node node) {
    return realizers.computeIfAbsent(node, n -> new ConfigurableNodeRealizer());
  }

  /** The text of the node's first label, "" without one. */
  public String getLabelText(v.graph.Node node) {
    NodeRealizer r = getRealizer(node);
    return r.getLabels().isEmpty() ? "" : r.getLabels().get(0).getText();
  }

  /** Sets the text of the node's first label; a missing label is placed below the node. */
  public void setLabelText(v.graph.Node node, String text) {
    NodeRealizer r = getRealizer(node);
    if (r.getLabels().isEmpty()) r.getLabels().add(new NodeLabelItem(text, r.getX(), r.getY() + r.getHeight(), r.getWidth(), 12));
    else r.getLabels().get(0).setText(text);
  }

  public NodeGeometry getNodeRealizer(Object node) {
    return realizers.get(node);
  }

  public EdgeGeometry getEdgeRealizer(Object edge) {
    return edgeGeometries.computeIfAbsent(edge, e -> new EdgeGeometry());
  }

  public NodeLabelGeometry[] getNodeLabelModels(Object node) {
    NodeRealizer r = realizers.get(node);
    return r == null ? new NodeLabelGeometry[0] : r.getLabels().toArray(new NodeLabelGeometry[0]);
  }

  public EdgeLabelGeometry[] getEdgeLabelModels(Object edge) {
    return getEdgeRealizer(edge).getLabels().toArray(new EdgeLabelGeometry[0]);
  }

  public NodeGeometry getNodeView(Node node) {
    return getRealizer(node);
  }

  public EdgeGeometry getEdgeView(Edge edge) {
    return getEdgeRealizer(edge);
  }

  /** The area of all nodes and edges; empty at the origin for an empty graph. */
  public Rectangle getBounds() {
    Rectangle box = new Rectangle(0, 0, -1, -1);
    for (NodeIterator it = nodes(); it.valid(); it.next()) getNodeView(it.node()).includeInBounds(box);
    for (EdgeCursor ec = edges(); ec.valid(); ec.next()) getEdgeView(ec.edge()).addBoundsTo(box);
    return box.width < 0 ? new Rectangle() : box;
  }

  public GroupHierarchy getGroupHierarchy() {
    return groupHierarchy;
  }

  public void setGroupHierarchy(GroupHierarchy hierarchy) {
    this.groupHierarchy = hierarchy;
  }

  public LabelContainer getLabelContainer() {
    if (labelContainer == null) labelContainer = new LabelContainer(this);
    return labelContainer;
  }
}
