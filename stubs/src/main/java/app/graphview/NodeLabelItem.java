// Stand-in for the graph library's node label.
package app.graphview;

public class NodeLabelItem extends EdgeLabel implements app.geometry.NodeLabelGeometry {
  public NodeLabelItem(String text, double x, double y, double width, double height) {
    super(text, x, y, width, height);
  }
}
