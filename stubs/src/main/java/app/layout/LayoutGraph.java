// Stand-in for the graph library's layout graph: a graph whose nodes each have a box (location and size) that layouts read and move.
package app.layout;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;

import app.graph.BaseGraph;
import app.graph.Node;
import app.graph.NodeIterator;

public class LayoutGraph extends BaseGraph implements GraphLayout {
  private final Map<Object, NodeLayout> layouts = new HashMap<>();

  /** A node of the given size with its upper left corner at (x, y). */
  public Node createNode(double x, double y, double width, double height) {
    Node node = createNode();
    getNodeLayout(node).setFrame(x, y, width, height);
    return node;
  }

  public NodeLayout getNodeLayout(Object node) {
    return layouts.computeIfAbsent(node, n -> new NodeLayout());
  }

  public NodeIterator nodeIterator() {
    return nodes();
  }

  public double getX(Node node) {
    return getNodeLayout(node).getX();
  }

  public double getY(Node node) {
    return getNodeLayout(node).getY();
  }

  public double getWidth(Node node) {
    return getNodeLayout(node).getWidth();
  }

  public double getHeight(Node node) {
    return getNodeLayout(node).getHeight();
  }

  public double getCenterX(Node node) {
    return getX(node) + getWidth(node) / 2;
  }

  public double getCenterY(Node node) {
    return getY(node) + getHeight(node) / 2;
  }

  public void setCenter(Node node, double x, double y) {
    getNodeLayout(node).setLocation(x - getWidth(node) / 2, y - getHeight(node) / 2);
  }

  /** The smallest integer rectangle holding every node's box; empty at the origin for a graph without nodes. */
  public Rectangle getBoundingBox() {
    Rectangle box = null;
    for (NodeIterator it = nodes(); it.valid(); it.next()) {
      NodeLayout l = getNodeLayout(it.node());
      java.awt.geom.Rectangle2D.Double r = new java.awt.geom.Rectangle2D.Double(l.getX(), l.getY(), l.getWidth(), l.getHeight());
      if (box == null) box = r.getBounds(); else box.add(r.getBounds());
    }
    return box != null ? box : new Rectangle();
  }
}
